/*
 * Shows the videos stored in the local database as a two-column grid, with a full-width ad row at
 * the start of every block of five entries, and lets the user open or delete each video. On
 * resume, GetDownloaded reads the rows through DBHelper and inserts a shared ad placeholder into
 * the list. It then hands that same list to a new RecyclerAdapter, so adapter positions and
 * indexes into videos always match. The static IsNewDownloaded flag decides whether a resume
 * rebuilds the list, and deleting a row sets it and calls onResume again. Opening a cell stores
 * the chosen model in WatchVideo.SelectedVideo before that activity is started.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.WatchVideo;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model.SadVideoModel;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.DBHelper;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.GetServices;

import java.util.ArrayList;
import java.util.List;

public class DownloadedFragment extends Fragment
{
    // View types used by the adapter: a regular video cell and a native ad cell
    private static final int CONTENT_TYPE = 0;
    private static final int AD_TYPE = 2;

    /**
     * Returned by ButterKnife in onCreateView and released in onDestroyView, which clears
     * BindData.
     */
    Unbinder unbinder;
    @BindView(R.id.BindData) RecyclerView BindData;

    List<SadVideoModel> videos;

    DBHelper dbHelper;
    RecyclerAdapter adapter;

    AlertDialog.Builder dialogBuilder;
    /**
     * Reload flag that onResume checks and clears. Being public and static, it can be set from
     * outside this fragment to force a rebuild on the next resume. onViewCreated sets it true so
     * the first resume always loads.
     */
    public static boolean IsNewDownloaded = true;

    GridLayoutManager layoutManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_downloaded, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        BindData.setHasFixedSize(true);
        BindData.setItemAnimator(new DefaultItemAnimator());

        layoutManager = new GridLayoutManager(getContext(), 2);
        // Ad rows take both columns and video cells take one. The lookup reads the adapter field,
        // which GetDownloaded assigns. The -1 branch is never reached, because getItemViewType
        // returns only the two types.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                switch (adapter.getItemViewType(position)) {
                    case AD_TYPE:
                        return 2;
                    case CONTENT_TYPE:
                        return 1;
                    default:
                        return -1;
                }
            }
        });

        BindData.setLayoutManager(layoutManager);

        videos = new ArrayList<>();
        dbHelper = new DBHelper(getContext());
        IsNewDownloaded = true;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The flag is cleared before loading, so later resumes without a new download keep the
        // current adapter.
        if(IsNewDownloaded)
        {
            IsNewDownloaded = false;
            GetDownloaded();
        }
    }

    public void GetDownloaded()
    {
        // Replaces the list wholesale. The adapter built below holds this same instance, which
        // ConfirmBox later indexes.
        videos = dbHelper.GetAllDownloadedVideo();

        int j = 0;
        SadVideoModel adModel = new SadVideoModel();
        adModel.setIsAd(true);

        // Inserts the single adModel instance at index 0, 5, 10 and so on. videos.size() is
        // re-read on every pass, so inserted entries count toward the bound. With 8 videos: insert
        // at 0 (size 9, j=5), insert at 5 (size 10, j=10), then i=10 ends the loop, giving ad,
        // four videos, ad, four videos. An empty result gets no ad and shows an empty grid.
        for(int i=0; i < videos.size(); i++)
        {
            if(j == i)
            {
                videos.add(j, adModel);
                j = j + 5;
            }
        }

        // A new adapter is created on every reload instead of notifying the old one of changes.
        adapter = new RecyclerAdapter(videos);
        BindData.setAdapter(adapter);
    }

    public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        List<SadVideoModel> items;

        public RecyclerAdapter(List<SadVideoModel> adapterList)
        {
            items = adapterList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            RecyclerView.ViewHolder holder = null;
            View view;

            switch (viewType) {
                case CONTENT_TYPE: {
                    view = LayoutInflater.from(getContext())
                            .inflate(R.layout.video_cell, parent, false);
                    holder = new ViewHolder(view);
                    break;
                }
                case AD_TYPE: {
                    view = LayoutInflater.from(getContext())
                            .inflate(R.layout.ad_cell, parent, false);
                    holder = new NativeAdViewHolder(view);
                    break;
                }
            }

            return holder;
        }

        @Override
        public int getItemViewType(int position)
        {
            // The type comes from the position alone, not from the model's ad flag. It agrees with
            // the list because GetDownloaded puts ads only at multiples of 5.
            return (position % 5 == 0) ? AD_TYPE : CONTENT_TYPE;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
        {
            switch (holder.getItemViewType()) {
                case CONTENT_TYPE:
                    ViewHolder videoHolder = (ViewHolder) holder;

                    videoHolder.imgDelete.setVisibility(View.VISIBLE);
                    videoHolder.lblTitle.setText(items.get(position).getName());
                    videoHolder.lblViews.setText(items.get(position).getView() + " Views");

                    Glide.with(getContext()).load(items.get(position).getImgurl()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).error(R.drawable.menu_bg)).into(videoHolder.imgThumbnail);

                    // The listeners capture the position at bind time. A deletion rebuilds the
                    // whole adapter, so this index refers to the same list that ConfirmBox reads.
                    videoHolder.imgDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ConfirmBox(position);
                        }
                    });

                    videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v)
                        {
                            WatchVideo.SelectedVideo = items.get(position);

                            GetServices.NewIntent(getContext(), WatchVideo.class);
                            getActivity().overridePendingTransition(R.anim.animation_one, R.anim.animation_two);


                            // After the activity is launched, the shared counter in GetServices is
                            // checked. Once it reaches 10, it is reset and an interstitial ad is
                            // requested.
                            if(GetServices.ShowAd >= 10)
                            {
                                GetServices.ShowAd = 0;
                                GetServices.GetInterstitialAd(getContext());
                            }
                        }
                    });
                    break;

                case AD_TYPE:
                    NativeAdViewHolder adHolder = (NativeAdViewHolder) holder;

                    // The ad slot at the top of the grid is kept as an invisible row 1 pixel high,
                    // with no ad loaded. Every other ad slot is shown at its natural height and
                    // filled by GetServices.ShowNativeFB.
                    if (position == 0) {
                        adHolder.adContainer.setVisibility(View.INVISIBLE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        adHolder.adContainer.setLayoutParams(params);
                    }
                    else {
                        adHolder.adContainer.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        adHolder.adContainer.setLayoutParams(params);

                        GetServices.ShowNativeFB(getContext(), adHolder.adContainer);
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView lblTitle, lblViews;
            public ImageView imgThumbnail, imgDelete;
            public CardView divHome;

            public ViewHolder(View view) {
                super(view);

                divHome = view.findViewById(R.id.divHome);
                imgThumbnail = view.findViewById(R.id.imgThumbnail);
                imgDelete = view.findViewById(R.id.imgDelete);

                lblTitle = view.findViewById(R.id.lblTitle);
                lblViews = view.findViewById(R.id.lblViews);
            }
        }

        class NativeAdViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout adContainer;

            public NativeAdViewHolder(View view) {
                super(view);
                adContainer = view.findViewById(R.id.linearNative);
            }
        }
    }

    /**
     * Builds a confirmation dialog titled with the video's name. Position indexes videos, which is
     * the adapter's own list, so it names the tapped row.
     */
    public void ConfirmBox(final int Position)
    {
        dialogBuilder = new AlertDialog.Builder(getContext());
        dialogBuilder.setCancelable(false);

        TextView lblTitle = new TextView(getContext());
        lblTitle.setText(videos.get(Position).getName());
        lblTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        lblTitle.setPadding(0, 40, 0, 40);
        lblTitle.setTextSize(20);
        lblTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.colorWhite));
        lblTitle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
        dialogBuilder.setCustomTitle(lblTitle);

        dialogBuilder.setMessage("Are You Sure You Want To Delete This Video");


        dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                // The model id is a string parsed to int here, so a non-numeric id throws
                // NumberFormatException. Setting the flag and calling onResume rebuilds the grid
                // from the database without the deleted row.
                dbHelper.DeleteDownloadedVideo(Integer.parseInt(videos.get(Position).getId()));
                IsNewDownloaded = true;
                onResume();
            }
        });

        // "No" only dismisses the dialog. Because of setCancelable(false), the two buttons are the
        // only way to close it.
        dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {

            }
        });

        dialogBuilder.show();
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the ButterKnife-bound RecyclerView field so the fragment stops referencing the
        // destroyed view.
        unbinder.unbind();
    }
}
