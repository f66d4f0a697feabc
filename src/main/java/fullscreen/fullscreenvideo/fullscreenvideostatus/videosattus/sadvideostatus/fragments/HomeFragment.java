/*
 * Loads pages of video entries from the status-list API into a two-column RecyclerView, inserting
 * an ad entry every fifth place, and opens the player when a video is tapped. GetHome fetches the
 * current page and installs a fresh adapter over allVideos. GetHomeLoadMore, fired by the
 * endless-scroll listener after it raises page, appends to that same list and only notifies the
 * adapter. The adapter holds allVideos by reference, so both paths grow one list. Offline checks,
 * request failures and parse errors all lead back to divNetwork and btnReload, whose click reruns
 * GetHome for the current page.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.SplashScreen;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.WatchVideo;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.controller.EndlessRecyclerViewScrollListener;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model.SadVideoModel;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.response.SadResponse;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.GetClient;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.GetServices;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a two-column grid of videos fetched page by page from the API, with an ad slot at every
 * fifth entry of each page. divNetwork covers the list while loading or after a failure, and
 * btnReload appears only on failure.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    /**
     * Filled by HomeFragment_ViewBinding when onCreateView binds the layout, and set to null again
     * by onDestroyView.
     */
    @BindView(R.id.BindData)
    RecyclerView BindData;
    @BindView(R.id.btnReload)
    Button btnReload;
    @BindView(R.id.divNetwork)
    LinearLayout divNetwork;

    /**
     * Returned by ButterKnife.bind and kept so onDestroyView can clear the bound view fields.
     */
    Unbinder binding;
    /**
     * 1-based page number sent as the page query parameter; only onLoadMore raises it, and a
     * reload retries whatever value it holds.
     */
    int page = 1;
    GridLayoutManager layoutManager;
    /**
     * Replaced by every successful GetHome; GetHomeLoadMore keeps it and only notifies it.
     */
    RecyclerAdapter adapter;
    /**
     * Latest fetched page with its ad entries inserted; rebuilt on every successful response.
     */
    List<SadVideoModel> videos;
    /**
     * Every page fetched for this view, in order; the adapter holds this same list, so appending
     * here is what makes new rows appear after a notify.
     */
    List<SadVideoModel> allVideos;
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Position GetHome scrolls to after it installs a new adapter.
     */
    int scrollPosition = 0;

    /**
     * Static, so it is shared by every instance. Set again for each new view and each load-more,
     * so the first offline attempt after either shows the reload button; later ones (Reload
     * tapped while still offline) leave it showing.
     */
    public static boolean IsFirstTime = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment's container adds the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        binding =  ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        BindData.setHasFixedSize(true);
        BindData.setItemAnimator(new DefaultItemAnimator());
        // Passed to the scroll listener below, which is built on this layout manager.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // ad rows span both columns, video cells take one
                switch (adapter.getItemViewType(position)) {
                    case 2:
                        return 2;
                    case 0:
                        return 1;
                    default:
                        return -1;
                }
            }
        });

        BindData.setLayoutManager(layoutManager);
        // The callback's page argument is ignored. The field needs qualifying because that
        // parameter shadows it, and it is incremented first so GetHomeLoadMore asks for the next
        // page; offline, the reload prompt then shows, and Reload asks for that page.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                HomeFragment.this.page = HomeFragment.this.page + 1;
                IsFirstTime = true;
                GetHomeLoadMore();
            }
        };
        BindData.addOnScrollListener(scrollListener);

        // The first load starts with the overlay showing and no button, so it reads as in progress
        // rather than failed.
        divNetwork.setVisibility(View.VISIBLE);
        btnReload.setVisibility(View.GONE);
        btnReload.setOnClickListener(this);
        IsFirstTime = true;

        // A new list for each view; page is not reset here, so the first request uses whatever
        // page the field holds.
        allVideos = new ArrayList<>();
        GetHome();
    }

    @Override
    public void onClick(View view) {
        if (view == btnReload) {
            // The overlay is shown again while the retry runs; the button's own visibility is left
            // as it was.
            divNetwork.setVisibility(View.VISIBLE);

            // GetHome appends to allVideos and installs a new adapter over the whole list, so
            // after a failed load-more of page 3, pages 1 and 2 stay and page 3 is added.
            GetHome();
        }
    }

    public void GetHome() {
        // The connection check comes first; no request is sent while offline.
        if (GetServices.GetNetworkStatus(getContext())) {
            String str_url = "https://videoapi.example/admin_panel/api/deenew_api.php?key=" + SplashScreen.ApiKey + "&param_key=" + SplashScreen.ParamKey + "&req=statuslist&artist_id=2&video_type=1&page=" + String.valueOf(page);

            // The request runs asynchronously on the shared client; only the handler's callbacks
            // touch the views.
            GetClient.MyClient().get(str_url, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    // A null or empty JSON object leaves the screen as it was, overlay included.
                    if (response != null) {
                        try {
                            if (response.length() != 0) {
                                SadResponse sadResponse = new Gson().fromJson(response.toString(), SadResponse.class);

                                videos = new ArrayList<>();
                                videos.addAll(sadResponse.getData());

                                // One ad model instance fills every ad slot of the page.
                                SadVideoModel adModel = new SadVideoModel();
                                adModel.setIsAd(true);

                                // insert an ad entry at every fifth position, starting at 0
                                int adSpacing = 5;
                                // The loop bound is re-read as the list grows. Trace with 10
                                // videos: count 0 inserts at 0 (size 11, next 5), count 5 inserts
                                // at 5 (size 12, next 10), count 10 inserts at 10 (size 13, next
                                // 15), ending with ads at 0, 5 and 10. An empty page gets no ad; a
                                // one-video page gets one ad before it.
                                int expectedPosition = 0;
                                for (int count = 0; count < videos.size(); count++) {
                                    if (expectedPosition == count) {
                                        videos.add(expectedPosition, adModel);
                                        expectedPosition += adSpacing;
                                    }
                                }

                                // View type comes from each entry's isAd, so a page of any length
                                // keeps its ads on ad cells.
                                allVideos.addAll(videos);

                                // A new adapter resets the grid's scroll state, which the
                                // scrollToPosition call below then sets.
                                adapter = new RecyclerAdapter(allVideos);
                                BindData.setAdapter(adapter);
                                BindData.scrollToPosition(scrollPosition);

                                // Success hides the overlay; btnReload's visibility is not changed
                                // here.
                                if (divNetwork != null)
                                    divNetwork.setVisibility(View.GONE);
                            }
                        } catch (Exception ex) {
                            // Gson errors, or a null data list (addAll throws on null), end up
                            // here and show the reload button, unless onDestroyView unbound the
                            // views (setAdapter throws then).
                            ex.printStackTrace();
                            if (divNetwork != null) {
                                divNetwork.setVisibility(View.VISIBLE);
                                btnReload.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);

                    // Nothing to show once onDestroyView unbound the views.
                    if (divNetwork != null) {
                        GetServices.ShowToast(getContext(), "Oops!!! Please try again");
                        divNetwork.setVisibility(View.VISIBLE);
                        btnReload.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // Failure variant for a body that arrives as plain text; handled like the JSON
                    // one, without calling super.
                    if (divNetwork != null) {
                        GetServices.ShowToast(getContext(), "Oops!!! Please try again");
                        divNetwork.setVisibility(View.VISIBLE);
                        btnReload.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Offline: only the first attempt since the view or the last load-more began shows the
            // overlay and button; later ones change nothing on screen.
            if (IsFirstTime) {
                IsFirstTime = false;

                divNetwork.setVisibility(View.VISIBLE);
                btnReload.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sends the same request as GetHome for the page onLoadMore just raised, but appends the
     * result and notifies the existing adapter, so the grid keeps its position.
     */
    public void GetHomeLoadMore() {
        if (GetServices.GetNetworkStatus(getContext())) {
            String str_url = "https://videoapi.example/admin_panel/api/deenew_api.php?key=" + SplashScreen.ApiKey + "&param_key=" + SplashScreen.ParamKey + "&req=statuslist&artist_id=2&video_type=1&page=" + String.valueOf(page);
            // Logs the requested page at error level under the tag url.
            Log.e("url", "page=" + String.valueOf(page));
            GetClient.MyClient().get(str_url, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, org.json.JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (response != null) {
                        try {
                            if (response.length() != 0) {
                                SadResponse sadResponse = new Gson().fromJson(response.toString(), SadResponse.class);

                                // Ad insertion restarts at 0 for each page, so every page opens
                                // with an ad entry; with 10 videos per page, page 2 starts at
                                // index 13 and its ads land at 13, 18 and 23.
                                videos = new ArrayList<>();
                                videos.addAll(sadResponse.getData());

                                SadVideoModel adModel = new SadVideoModel();
                                adModel.setIsAd(true);

                                // insert an ad entry at every fifth position, starting at 0
                                int adSpacing = 5;
                                int expectedPosition = 0;
                                for (int count = 0; count < videos.size(); count++) {
                                    if (expectedPosition == count) {
                                        videos.add(expectedPosition, adModel);
                                        expectedPosition += adSpacing;
                                    }
                                }

                                allVideos.addAll(videos);
                                if (adapter != null) {
                                    // notifyDataSetChanged rebinds every row, since the appended
                                    // range is not reported separately.
                                    adapter.notifyDataSetChanged();
                                } else {
                                    // No adapter means GetHome has not yet succeeded on this
                                    // fragment instance, so this path installs the first one and
                                    // clears the overlay, without scrolling.
                                    adapter = new RecyclerAdapter(allVideos);
                                    BindData.setAdapter(adapter);
                                    divNetwork.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            if (divNetwork != null) {
                                divNetwork.setVisibility(View.VISIBLE);
                                btnReload.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, org.json.JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);

                    if (divNetwork != null) {
                        GetServices.ShowToast(getContext(), "Oops!!! Please try again");

                        divNetwork.setVisibility(View.VISIBLE);
                        btnReload.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    if (divNetwork != null) {
                        GetServices.ShowToast(getContext(), "Oops!!! Please try again");
                        divNetwork.setVisibility(View.VISIBLE);
                        btnReload.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            // Same rule as in GetHome; onLoadMore sets IsFirstTime just before calling here, so an
            // offline load-more always shows the button once.
            if (IsFirstTime) {
                IsFirstTime = false;

                divNetwork.setVisibility(View.VISIBLE);
                btnReload.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, BindData, btnReload and divNetwork are null until onCreateView binds again;
        // the request callbacks check divNetwork for that.
        binding.unbind();
    }

    /**
     * Adapter over the shared allVideos list, with view type 2 for entries flagged isAd and 0
     * otherwise.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The same list object as allVideos, so appends made by GetHomeLoadMore reach it without a
         * new adapter.
         */
        List<SadVideoModel> items;

        public RecyclerAdapter(List<SadVideoModel> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Stays null only for a view type other than 2 or 0, which getItemViewType never
            // returns.
            RecyclerView.ViewHolder viewHolder = null;
            View itemView = null;
            switch (viewType) {
                case 2:
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.ad_cell, parent, false);
                    viewHolder = new AdViewHolder(itemView);
                    break;
                case 0:
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.video_cell, parent, false);
                    viewHolder = new ViewHolder(itemView);
                    break;
            }
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            // Decided by the entry's isAd, so ads stay on ad cells whatever a page's length.
            if (items.get(position).getIsAd()) {
                return 2;
            } else {
                return 0;
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            switch (holder.getItemViewType()) {
                case 0:
                    ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.lblTitle.setText(items.get(position).getName());
                    viewHolder.lblViews.setText(items.get(position).getView() + " Views");

                    // Caches the decoded image on disk and falls back to menu_bg when loading
                    // fails.
                    Glide.with(getActivity()).load(items.get(position).getImgurl()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.RESOURCE).error(R.drawable.menu_bg)).into(viewHolder.imgThumbnail);

                    // The listener reads items at the position bound here, so that entry becomes
                    // WatchVideo.SelectedVideo before the activity opens.
                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            WatchVideo.SelectedVideo = items.get(position);
                            GetServices.NewIntent(getContext(), WatchVideo.class);
                            getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                            // Once the shared counter has reached 10, it is reset and an
                            // interstitial is requested; nothing in this file raises the counter.
                            if(GetServices.ShowAd >= 10) {
                                GetServices.ShowAd = 0;
                                GetServices.GetInterstitialAd(getContext());
                            }
                        }
                    });
                    break;
                case 2:
                    // show an ad!
                    AdViewHolder adViewHolder = (AdViewHolder) holder;

                    // The ad slot at position 0, which the first page always gets, is collapsed to
                    // one invisible pixel row, so the grid never opens with an ad.
                    if (position == 0) {
                        adViewHolder.adLayout.setVisibility(View.INVISIBLE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        adViewHolder.adLayout.setLayoutParams(params);
                    } else {
                        // Visibility and layout params are set on both branches because holders
                        // are recycled: one collapsed at position 0 may be reused for a later ad
                        // slot and must get its full height back.
                        adViewHolder.adLayout.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        adViewHolder.adLayout.setLayoutParams(params);

                        // Each bind of a visible ad slot loads a native ad into adLayout again.
                        GetServices.ShowNativeFB(getContext(), adViewHolder.adLayout);
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holder for video cells; views are looked up once here and reused across binds.
         */
        public class ViewHolder extends RecyclerView.ViewHolder{
            public CardView divHome;
            public ImageView imgThumbnail;
            public TextView lblTitle;
            public TextView lblViews;

            public ViewHolder(View itemView) {
                super(itemView);

                divHome = itemView.findViewById(R.id.divHome);
                imgThumbnail = itemView.findViewById(R.id.imgThumbnail);
                lblTitle = itemView.findViewById(R.id.lblTitle);
                lblViews = itemView.findViewById(R.id.lblViews);
            }
        }

        /**
         * Holder for ad rows; adLayout is the container that onBindViewHolder collapses or fills.
         */
        class AdViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout adLayout;

            public AdViewHolder(View itemView) {
                super(itemView);

                adLayout = itemView.findViewById(R.id.linearNative);
            }
        }
    }
}
