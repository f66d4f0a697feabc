/*
 * Shows a paged two-column grid of videos for the category or artist id passed in the launching
 * intent. onCreate wires the grid, an endless-scroll listener and the reload button, then calls
 * GetHome, which posts one page request. A successful reply is parsed with Gson, gets ad models
 * mixed in, is appended to allVideos and is shown through the one adapter that wraps that list.
 * Failures and offline calls show the network layout and a reload button that repeats the request
 * for currentPage. Tapping a video stores its model in WatchVideo's static field and opens that
 * screen.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.controller.EndlessRecyclerViewScrollListener;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model.SadVideoModel;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.response.SadResponse;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.GetClient;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.GetServices;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Categoryactivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so the value outlives this activity; set again at each create and load-more. Once
     * false, later offline loads leave the views unchanged.
     */
    public static boolean IsFirstTime = true;
    /**
     * Null until the first page with data arrives. The grid has no adapter before that, so the
     * span lookup never runs while this is null.
     */
    RecyclerAdapter adapter ;
    @BindView(R.id.BindData)
    RecyclerView BindData;
    @BindView(R.id.btnReload)
    Button btnReload;
    @BindView(R.id.divAd)
    LinearLayout divAd;
    @BindView(R.id.divNetwork)
    LinearLayout divNetwork;
    GridLayoutManager layoutManager;
    Context context;
    /**
     * The latest page as parsed, with ad models inserted; its entries are also appended to
     * allVideos.
     */
    List<SadVideoModel>  videos;
    /**
     * Every page received so far, in order. The adapter holds this same list, not a copy.
     */
    List<SadVideoModel> allVideos;
    /**
     * Page number sent with each request; it starts at 1 and only load-more raises it.
     */
    int currentPage = 1;
    int pageOffset = 0;
    EndlessRecyclerViewScrollListener scrollListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_home);
        ButterKnife.bind(this);
        this.context = this;
        BindData.setHasFixedSize(true);
        BindData.setItemAnimator(new DefaultItemAnimator());

        layoutManager = new GridLayoutManager(context, 2);
        // Ad rows span both columns and video rows take one. The span comes from the item,
        // through getItemViewType.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case RecyclerAdapter.ITEM_TYPE_IMAGE:
                        return 1;
                    case RecyclerAdapter.ITEM_TYPE_NATIVE_AD:
                        return 2;
                    default:
                        return -1;
                }
            }
        });
        BindData.setLayoutManager(layoutManager);

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The page is incremented before the request that fetches it; offline, the reload
                // button then shows, and reload asks for that page.
                currentPage++;
                IsFirstTime = true;
                GetHome();
            }
        };
        BindData.addOnScrollListener(scrollListener);
        // The network layout doubles as the loading view: it is visible with reload hidden until
        // the first page hides it or a failure reveals the button.
        divNetwork.setVisibility(View.VISIBLE);
        btnReload.setVisibility(View.GONE);
        btnReload.setOnClickListener(this);
        IsFirstTime = true;
        // Fills divAd with a banner ad before the first page is requested.
        GetServices.FbBannerAD(context, divAd);
        // Must exist before GetHome, whose success handler appends to it and hands it to the
        // adapter.
        allVideos =new ArrayList<>();
        GetHome();
    }

    @Override
    public void onClick(View view) {
        // Reload shows the network layout again and repeats the request for the unchanged
        // currentPage.
        if (view == btnReload) {
            divNetwork.setVisibility(View.VISIBLE);
            GetHome();
        }
    }

    public void GetHome() {
        // Offline, only the first call since the create or the last load-more shows the network
        // layout and the reload button.
        if (GetServices.GetNetworkStatus(context)) {
            RequestParams rq = new RequestParams();
            // The same id is sent both as a form field here and in the URL query below.
            rq.add("cat_id", getIntent().getStringExtra("catname"));
            rq.add("type", "category");
            rq.add("page", String.valueOf(currentPage));
            String serverURL = "";
            // The intent must carry an is_lang extra, since equals is called on it. "yes" sends
            // the id as artist_id; any other value sends it as category_id.
            if (getIntent().getStringExtra("is_lang").equals("yes")) {
                serverURL = "https://videoapp.example/admin/api/deenew_api.php?key=" + SplashScreen.ApiKey + "&param_key=" + SplashScreen.ParamKey + "&req=statuslist&artist_id=" + getIntent().getStringExtra("catname") + "&video_type=1&page=" + String.valueOf(currentPage);
            } else {
                serverURL = "https://videoapp.example/admin/api/deenew_api.php?key=" + SplashScreen.ApiKey + "&param_key=" + SplashScreen.ParamKey + "&req=statuslist&category_id=" + getIntent().getStringExtra("catname") + "&video_type=1&page=" + String.valueOf(currentPage);
            }
            // The call returns at once; the page arrives later in one of the handler's callbacks.
            GetClient.MyClient().post(serverURL, rq, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (response != null) {
                        try {
                            // A null or empty JSON object changes nothing, so the network layout
                            // keeps whatever state it had.
                            if (response.length() != 0) {
                                final SadResponse videoresponse = new Gson().fromJson(response.toString(), SadResponse.class);
                                videos = videoresponse.getData();
                                SadVideoModel adModel = new SadVideoModel();
                                adModel.setIsAd(true);
                                // Puts the same ad model at indices 0, 5, 10 and so on while the
                                // index stays inside the growing list, so each ad leads up to four
                                // videos. With 10 videos, ads go in at 0, 5 and 10, giving 13
                                // items: ad, four videos, ad, four videos, ad, two videos. An
                                // empty page gets no ad.
                                int digit = 0;
                                for (int i = 0; i < videos.size(); i++) {
                                    if (digit == i) {
                                        videos.add(digit, adModel);
                                        digit = digit + 5;
                                    }
                                }
                                // Ad rows are chosen by isAd, so inserted models stay on them
                                // whatever each appended page's length.
                                allVideos.addAll(videos);
                                // The first page with data creates the adapter; later pages only
                                // refresh the whole list. Both hide the network layout, which a
                                // failed later page and its reload bring back.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                    divNetwork.setVisibility(View.GONE);
                                } else {
                                    // The adapter wraps allVideos itself, so each later page only
                                    // needs the notify call above.
                                    adapter = new RecyclerAdapter(allVideos);
                                    BindData.setAdapter(adapter);
                                    divNetwork.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            divNetwork.setVisibility(View.VISIBLE);
                            btnReload.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Both failure overloads react the same way: a toast, then the network layout and
                // the reload button.
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    GetServices.ShowToast(context, "Oops!!! Please try again");
                    divNetwork.setVisibility(View.VISIBLE);
                    btnReload.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    GetServices.ShowToast(context, "Oops!!! Please try again");
                    divNetwork.setVisibility(View.VISIBLE);
                    btnReload.setVisibility(View.VISIBLE);
                }
            });
        } else {
            if (IsFirstTime) {
                IsFirstTime = false;
                divNetwork.setVisibility(View.VISIBLE);
                btnReload.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Being an inner class, it reaches the activity's context and overridePendingTransition. It
     * reads the list it was given on each call, so appending to allVideos is enough for new rows
     * to appear.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int ITEM_TYPE_IMAGE = 0;
        /**
         * Type numbers shared with the span lookup in onCreate: 0 for one-column video rows, 2 for
         * two-column ad rows.
         */
        private static final int ITEM_TYPE_NATIVE_AD = 2;
        List<SadVideoModel> items;


        public RecyclerAdapter(List<SadVideoModel> adapterList) {
            items = adapterList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // getItemViewType yields only the two types below, so a holder is always set.
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                case ITEM_TYPE_IMAGE:
                    View v1 = LayoutInflater.from(context).inflate(R.layout.video_cell, parent, false);
                    holder = new ViewHolder(v1);
                    break;
                case ITEM_TYPE_NATIVE_AD:
                    View v2 = LayoutInflater.from(context).inflate(R.layout.ad_cell, parent, false);
                    holder = new NativeAdViewHolder(v2);
                    break;
            }
            return holder;
        }

        @Override
        public int getItemViewType(int position) {
            // The inserted ad models are ad rows, the videos image rows.
            return items.get(position).getIsAd() ? ITEM_TYPE_NATIVE_AD : ITEM_TYPE_IMAGE;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            switch (holder.getItemViewType()) {
                case ITEM_TYPE_IMAGE:
                    final ViewHolder vh = (ViewHolder) holder;
                    vh.lblTitle.setText(items.get(position).getName());
                    vh.lblViews.setText(items.get(position).getView() + " Views");
                    // Glide caches the image on disk in both source and transformed form, and
                    // shows menu_bg if loading fails.
                    Glide.with(context).load(items.get(position).getImgurl())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).error(R.drawable.menu_bg))
                            .into(vh.imgThumbnail);
                    // The listener keeps the bind-time position. Pages are only appended, so that
                    // index still names the same item when tapped.
                    vh.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Hands the model over through a static field, set before the new
                            // screen is started.
                            WatchVideo.SelectedVideo = items.get(position);
                            GetServices.NewIntent(context, WatchVideo.class);
                            overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                            // This code only reads and resets GetServices.ShowAd: at 10 or more it
                            // goes back to 0 and an interstitial is requested.
                            if (GetServices.ShowAd >= 10) {
                                GetServices.ShowAd = 0;
                                GetServices.GetInterstitialAd(context);
                            }
                        }
                    });
                    break;
                case ITEM_TYPE_NATIVE_AD:
                    NativeAdViewHolder nativeholder = (NativeAdViewHolder) holder;
                    // Position 0 always holds the leading ad of the first non-empty page,
                    // collapsed to an invisible 1-pixel row so the grid starts with videos. Later
                    // pages' leading ads land elsewhere and are shown; for example, after a first
                    // page of 10 videos the next one lands at 13. Both branches set visibility and
                    // height because holders are recycled between positions.
                    if (position == 0) {
                        nativeholder.adContainer.setVisibility(View.INVISIBLE);
                        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        nativeholder.adContainer.setLayoutParams(layoutParams1);

                    } else {
                        nativeholder.adContainer.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        nativeholder.adContainer.setLayoutParams(layoutParams);
                        GetServices.ShowNativeFB(context, nativeholder.adContainer);

                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the video_cell views, looked up once per holder, so binding only sets text, image
         * and click.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            public CardView divHome;
            public ImageView imgThumbnail;
            public TextView lblTitle;
            public TextView lblViews;

            public ViewHolder(View view) {
                super(view);
                divHome = view.findViewById(R.id.divHome);
                imgThumbnail = view.findViewById(R.id.imgThumbnail);
                lblTitle = view.findViewById(R.id.lblTitle);
                lblViews = view.findViewById(R.id.lblViews);

            }
        }

        /**
         * Holds the container that receives the native ad, or that is collapsed at position 0.
         */
        class NativeAdViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout adContainer;

            public NativeAdViewHolder(View view) {
                super(view);
                adContainer = view.findViewById(R.id.linearNative);
            }
        }
    }
}
