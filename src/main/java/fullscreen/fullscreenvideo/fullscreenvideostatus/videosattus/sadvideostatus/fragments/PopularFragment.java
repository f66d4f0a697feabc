/*
 * Shows a two-column grid of popular videos that are fetched page by page from a JSON status API,
 * with ad cells mixed in. onViewCreated sets up the grid and an endless scroll listener, then
 * calls GetPopular. Each successful response is parsed with Gson, gets ad placeholders inserted,
 * and is appended to allVideos, which is the list the single RecyclerAdapter reads. Scrolling near
 * the end advances page and fetches again, and the Reload button retries the current page.
 * divNetwork and btnReload form the loading and error overlay, which is shown on failure or when
 * offline.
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

import org.json.JSONObject;

public class PopularFragment extends Fragment implements View.OnClickListener {

    /**
     * This is static, so it is shared by every instance for the life of the process. It is set
     * again for each new view and each load-more, so the first offline attempt after either shows
     * the Reload button.
     */
    public static boolean IsFirstTime=true;
    /**
     * ButterKnife.bind in onCreateView fills these three views, and binding.unbind in
     * onDestroyView sets them back to null, so they are only usable between those two calls.
     */
    @BindView(R.id.BindData)
    RecyclerView BindData;
    @BindView(R.id.btnReload)
    Button btnReload;
    @BindView(R.id.divNetwork)
    LinearLayout divNetwork;
    /**
     * Kept from onCreateView so that onDestroyView can release the bound views.
     */
    Unbinder binding;
    /**
     * Null until the first successful page arrives for the current view; GetPopular checks it to
     * choose between creating the adapter and refreshing it.
     */
    RecyclerAdapter adapter;
    List<SadVideoModel> videos;
    EndlessRecyclerViewScrollListener scrollListener;
    GridLayoutManager layoutManager;
    /**
     * Page number sent to the API. It starts at 1 and onLoadMore increments it, while Reload sends
     * the same value again; onViewCreated does not reset it.
     */
    int page = 1;
    /**
     * Every entry received so far, ads included, in display order. The adapter holds this same
     * list, so appending to it and then notifying updates the grid.
     */
    List<SadVideoModel> allVideos;
    int loadedCount = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_popular, container, false);
        binding = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BindData.setHasFixedSize(true);
        BindData.setItemAnimator(new DefaultItemAnimator());
        // Two columns: a video cell takes one span, and an ad cell takes both, which gives it a
        // full-width row.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field, which stays null until the first page arrives; the grid
                // asks for span sizes only for items the adapter reports. Any type other than 0 or
                // 2 yields -1.
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return 1;
                    case 2:
                        return 2;
                }
                return -1;
            }
        });
        BindData.setLayoutManager(layoutManager);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The listener's own page argument is ignored and the fragment's field is advanced
                // instead, so a Reload after a failed load-more retries that same page.
                PopularFragment.this.page = PopularFragment.this.page + 1;
                IsFirstTime = true;
                GetPopular();
            }
        };
        BindData.addOnScrollListener(scrollListener);

        // The loading view stays up until the first successful page creates the adapter, a new
        // one for this view and its new list.
        divNetwork.setVisibility(View.VISIBLE);
        btnReload.setVisibility(View.GONE);
        btnReload.setOnClickListener(this);
        IsFirstTime = true;

        // A fresh list and a null adapter make the next success build a new adapter for this view
        // rather than notify one from an earlier view.
        allVideos = new ArrayList<>();
        adapter = null;
        GetPopular();
    }

    @Override
    public void onClick(View v) {
        // Raises the overlay again and retries with the current page number.
        if(v==btnReload){
            divNetwork.setVisibility(View.VISIBLE);
            GetPopular();
        }
    }

    public void GetPopular() {

        // GetNetworkStatus decides between sending the request and showing the offline prompt.
        if (GetServices.GetNetworkStatus(getContext())) {
            // The page number travels in the query string.
            String url="https://status-api.example/admin/api/status_api.php?key="+ SplashScreen.ApiKey +"&param_key="+ SplashScreen.ParamKey+"&req=popularstatus&video_type=1&page="+String.valueOf(page);
            GetClient.MyClient().get(url, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    if (response != null) {
                        try {
                            // An empty JSON object is ignored: nothing is appended and the overlay
                            // keeps its current state.
                            if (response.length() != 0) {
                                // Gson maps the whole response onto SadResponse, and getData
                                // supplies this page's videos; the loop below changes that list in
                                // place.
                                SadResponse res = new Gson().fromJson(response.toString(), SadResponse.class);
                                videos = res.getData();
                                // A single placeholder instance fills every ad slot, and only its
                                // isAd flag matters to the adapter.
                                SadVideoModel model = new SadVideoModel();
                                model.setIsAd(true);
                                // insert an ad placeholder every five entries
                                int addCounter = 0;
                                // The loop bound is read again as the list grows. With 8 videos,
                                // an ad goes in at 0 (size 9, next slot 5), then at 5 (size 10,
                                // next slot 10), and i stops at 10, giving ad, 4 videos, ad, 4
                                // videos.
                                for (int i = 0; i < videos.size(); i++) {
                                    if (addCounter == i) {
                                        videos.add(i, model);
                                        addCounter += 5;
                                    }
                                }
                                // getItemViewType picks ad cells by isAd, so they stay in step
                                // whatever each page's length after insertion.
                                allVideos.addAll(videos);
                                // The adapter already holds allVideos, so a refresh is enough
                                // after a later page. Either way the loading view goes, also
                                // after a Reload of a later page.
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                    divNetwork.setVisibility(View.GONE);
                                } else {
                                    adapter = new RecyclerAdapter(allVideos);
                                    BindData.setAdapter(adapter);
                                    divNetwork.setVisibility(View.GONE);
                                }
                            }
                        } catch (Exception ex) {
                            // Any exception in the block, including a parse failure or a null
                            // bound view, lands here. divNetwork is null once onDestroyView has
                            // unbound the views, and the check covers that case.
                            ex.printStackTrace();
                            if(divNetwork!=null) {
                                divNetwork.setVisibility(View.VISIBLE);
                                btnReload.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);

                    // The toast and overlay calls sit in a try block because a response can arrive
                    // after the views are unbound, when divNetwork and btnReload are null.
                    try {
                        GetServices.ShowToast(getContext(), "Oops!!! Please try again");
                        divNetwork.setVisibility(View.VISIBLE);
                        btnReload.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    try {
                        GetServices.ShowToast(getContext(), "Oops!!! Please try again");
                        divNetwork.setVisibility(View.VISIBLE);
                        btnReload.setVisibility(View.VISIBLE);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
        } else {
            // When offline, the Reload prompt appears once per view or load-more. Later offline
            // calls change nothing visible.
            if(IsFirstTime) {
                IsFirstTime=false;
                divNetwork.setVisibility(View.VISIBLE);
                btnReload.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears BindData, btnReload and divNetwork; a network callback that arrives later for
        // this view meets null fields.
        binding.unbind();
    }

    /**
     * Reads the list it was given directly, so items appended to allVideos appear after a notify
     * without passing in a new list.
     */
    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        List<SadVideoModel> items;

        public RecyclerAdapter(List<SadVideoModel> adapterList) {
            this.items = adapterList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 0 gets a video cell and type 2 an ad cell; any other type returns null.
            switch (viewType) {
                case 0:
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.video_cell, parent, false);
                    return new ViewHolder(view);
                case 2:
                    View adView = LayoutInflater.from(getContext())
                            .inflate(R.layout.ad_cell, parent, false);
                    return new NativeAdViewHolder(adView);
            }
            return null;
        }

        // every inserted ad placeholder is an ad cell
        @Override
        public int getItemViewType(int position) {
            // The type follows the entry's isAd, matching the ad slots GetPopular inserts.
            if (items.get(position).getIsAd())
                return 2;
            else
                return 0;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (holder.getItemViewType()) {
                case 0:
                    final ViewHolder viewHolder = (ViewHolder) holder;
                    viewHolder.lblTitle.setText(items.get(position).getName());
                    // The count is shown as the raw value followed by " Views".
                    viewHolder.lblViews.setText(items.get(position).getView() + " Views");

                    // Glide caches the image on disk in every form and shows menu_bg if loading
                    // fails.
                    Glide.with(getContext()).load(items.get(position).getImgurl())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).error(R.drawable.menu_bg))
                            .into(viewHolder.imgThumbnail);

                    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The chosen video reaches WatchVideo through its static SelectedVideo
                            // field, set before that screen starts.
                            WatchVideo.SelectedVideo = items.get(position);
                            GetServices.NewIntent(getContext(), WatchVideo.class);
                            getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);
                            // Once the shared GetServices.ShowAd counter reaches 10, it is reset
                            // to 0 and an interstitial is requested; this listener never
                            // increments the counter.
                            if (GetServices.ShowAd >= 10) {
                                GetServices.ShowAd = 0;
                                GetServices.GetInterstitialAd(getContext());
                            }
                        }
                    });

                    break;
                case 2:
                    final NativeAdViewHolder holders = (NativeAdViewHolder) holder;

                    // Each page begins with an ad slot, so position 0 holds the first page's
                    // leading placeholder. It is shrunk to a hidden 1-pixel row, while ads at
                    // later positions, including the leading slots of later pages, get full height
                    // and a native ad.
                    if (position == 0) {
                        holders.nativeContainer.setVisibility(View.INVISIBLE);
                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                1);
                        holders.nativeContainer.setLayoutParams(layoutParams);
                    }else {
                        // Holders are recycled, so this branch restores the visibility and height
                        // that a holder may have lost while it was bound at position 0.
                        holders.nativeContainer.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        holders.nativeContainer.setLayoutParams(layoutParams);
                        GetServices.ShowNativeFB(getContext(), holders.nativeContainer);
                    }

                    break;

            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the card, thumbnail, title and view-count views of a video cell, each looked up
         * once per inflated cell.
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

        class NativeAdViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout nativeContainer;

            public NativeAdViewHolder(View view) {
                super(view);
                nativeContainer=view.findViewById(R.id.linearNative);
            }


        }

    }
}
