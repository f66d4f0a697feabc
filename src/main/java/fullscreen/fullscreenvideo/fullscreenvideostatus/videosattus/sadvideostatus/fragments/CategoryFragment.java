/*
 * Builds a browse screen with three lists: a horizontal row of language names, a two-column grid
 * of categories, and a two-column grid of celebrities. onCreateView fills parallel name, id and
 * image arrays and wires the language row. It then calls populateLists, which wraps each name and
 * image in a CategoryData and attaches the two grid adapters. The three adapters are inner classes
 * that read the fragment's id lists by row position. Tapping a name starts Categoryactivity with
 * the matching id under "catname" and an "is_lang" flag. The celebrity grid is built but left
 * hidden.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.Categoryactivity;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model.CategoryData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CategoryFragment extends Fragment {



    /**
     * All three views are looked up in onCreateView and must be set before populateLists runs,
     * since it configures the two grids.
     */
    private RecyclerView languageRecycler, allCategoryRecycler,celebrityRecycler;
    /**
     * Parallel to languages: index i of one matches index i of the other, so "English" at index 1
     * goes with id "4".
     */
    List<String> languages;
    List<String> languageIds;
    /**
     * categoryNames, categoryIds and categoryImages line up by index. populateLists reads
     * categoryImages at each name's index, so the image array must be at least as long as the name
     * list or an ArrayIndexOutOfBoundsException is thrown.
     */
    List<String> categoryNames;
    List<String> categoryIds;
    /**
     * celebrityNames, celebrityIds and celebrityImages follow the same index rule. The fill loop
     * is bounded by celebrityNames, so each name takes the image at its own index.
     */
    List<String> celebrityNames;
    int[] categoryImages;
    int[] celebrityImages;
    List<String> celebrityIds;

    /**
     * Filled by populateLists and handed to the grid adapters, which keep this same list object.
     */
    ArrayList<CategoryData> categoryData;
    ArrayList<CategoryData> celebrityData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_category, container, false);

        // Arrays.asList returns fixed-size lists, so calling add or remove on any of these throws
        // UnsupportedOperationException.
        languages = Arrays.asList("Hindi","English", "Punjabi","Gujarati","Marathi");
        languageIds = Arrays.asList("1","4","2","6","5");

        categoryNames = Arrays.asList("Love & Romantic","Sad","Dance & Party", "Dialogue","Funny","Attitude","Devotional","Cover");
        categoryIds = Arrays.asList("1","2","5","6","7","8","9","10");

        categoryImages = new int[]{R.drawable.love, R.drawable.sad, R.drawable.dance, R.drawable.dialog, R.drawable.funny, R.drawable.emotional, R.drawable.devotional, R.drawable.festival};



        celebrityNames = Arrays.asList("Arijit Singh","Atif aslam","Darshan raval", "Armaan malik","Neha kakkar","shirley setia","Badshah","Guru randhawa","Yo Yo Honey singh","Himesh reshammiya","Sanam puri","Sonu nigam","Shaan","Shreya ghoshal","Sunidhi chauhan");
        celebrityIds = Arrays.asList("25","26","27","28","29","30","31","32","33","34","35","36","37","38","39");

        celebrityImages = new int[]{R.drawable.arijit, R.drawable.atif, R.drawable.darshan, R.drawable.arman, R.drawable.neha, R.drawable.setia, R.drawable.badshah, R.drawable.guru, R.drawable.yoyo, R.drawable.himesh

                , R.drawable.sanam, R.drawable.sonu, R.drawable.shaan, R.drawable.shreya, R.drawable.sunidhi, R.drawable.bday, R.drawable.bday, R.drawable.bday, R.drawable.bday};


        // Fresh lists are made on each onCreateView, so a recreated view does not append a second
        // copy of every entry onto the old data.
        categoryData = new ArrayList<>();
        celebrityData = new ArrayList<>();
        this.languageRecycler = v.findViewById(R.id.recycler_view);
        this.allCategoryRecycler = v.findViewById(R.id.AlldatarecyclerView);
        this.celebrityRecycler = v.findViewById(R.id.AllcelebrityrecyclerView);
        // The adapter gets only the display names. The id is read from languageIds when a row is
        // tapped.
        LanguageAdapter languageAdapter = new LanguageAdapter(languages);
        languageRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        languageRecycler.setItemAnimator(new DefaultItemAnimator());
        languageRecycler.setAdapter(languageAdapter);

        // Must follow the findViewById calls above, because populateLists sets layout managers and
        // adapters on allCategoryRecycler and celebrityRecycler.
        populateLists();
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Non-static inner class, so its click handler can read the fragment's languageIds and call
     * getActivity and startActivity.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.MyViewHolder> {

        private List<String> languageItems;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView languagename;

            public MyViewHolder(View view) {
                super(view);
                languagename = view.findViewById(R.id.languagename);
            }
        }


        public LanguageAdapter(List<String> languageItems) {
            this.languageItems = languageItems;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.languagelistitem, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // The same position indexes both languageItems and languageIds. For example, position
            // 2 shows "Punjabi" and, when tapped, sends id "2".
            holder.languagename.setText(languageItems.get(position));
            // The listener captures the position passed at bind time and reuses it on click.
            holder.languagename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(),Categoryactivity.class);
                    intent.putExtra("catname",languageIds.get(position));
                    // Language rows always send "no" as the is_lang extra.
                    intent.putExtra("is_lang","no");
                    startActivity(intent);

                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count comes from the list given to the constructor, here the five language
            // names.
            return languageItems.size();
        }
    }


    void populateLists(){


        // Each pass pairs a name with the image at the same index. For example, i = 1 gives "Sad"
        // with R.drawable.sad.
        for (int i=0; i<categoryNames.size(); i++) {
            CategoryData category = new CategoryData();
            category.setCategory(categoryNames.get(i));

            category.setLocalimg(categoryImages[i]);


            categoryData.add(category);
        }
        CategoryAdapter categoryAdapter = new CategoryAdapter(categoryData);
        // A span count of 2 lays the eight categories out as four rows of two.
        allCategoryRecycler.setLayoutManager(new GridLayoutManager(getActivity(),2));
        allCategoryRecycler.setItemAnimator(new DefaultItemAnimator());
        allCategoryRecycler.setAdapter(categoryAdapter);

        for (int i=0; i<celebrityNames.size(); i++) {
            CategoryData celebrity = new CategoryData();
            celebrity.setCategory(celebrityNames.get(i));

            celebrity.setLocalimg(celebrityImages[i]);

            celebrityData.add(celebrity);
        }

        CelebrityAdapter celebrityAdapter = new CelebrityAdapter(celebrityData);
        celebrityRecycler.setLayoutManager(new GridLayoutManager(getActivity(),2));
        celebrityRecycler.setItemAnimator(new DefaultItemAnimator());
        celebrityRecycler.setAdapter(celebrityAdapter);
        // The celebrity grid is fully populated, then set to GONE, so it takes no layout space
        // until other code makes it visible.
        celebrityRecycler.setVisibility(View.GONE);
    }

    /**
     * Binds CategoryData rows into allcatlistitem cells, showing the name text and loading the
     * image into the cell's ImageView.
     */
    public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

        private List<CategoryData> categoryItems;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView categoryName;
            public ImageView img;

            public MyViewHolder(View view) {
                super(view);
                categoryName = view.findViewById(R.id.catname);
                img = view.findViewById(R.id.img);
            }
        }


        public CategoryAdapter(List<CategoryData> categoryItems) {
            this.categoryItems = categoryItems;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.allcatlistitem, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            holder.categoryName.setText(categoryItems.get(position).getCategory());
            holder.categoryName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(),Categoryactivity.class);
                    // The row position indexes categoryIds, so "Sad" at position 1 sends "2".
                    // Unlike the language rows, category rows send "yes" as is_lang.
                    intent.putExtra("catname",categoryIds.get(position));
                    intent.putExtra("is_lang","yes");
                    startActivity(intent);

                }
            });

            // Loads the stored drawable resource id through Glide, with every cache strategy
            // enabled. If the load fails, R.drawable.bday is shown instead. getContext() is the
            // fragment's context, so this runs only while the fragment is attached.
            Glide.with(getContext())
                    .load(categoryItems.get(position).getLocalimg())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).error(R.drawable.bday)).into(holder.img);


        }

        @Override
        public int getItemCount() {
            return categoryItems.size();
        }
    }

    /**
     * Mirrors CategoryAdapter, but inflates allcelelistitem and sends ids from celebrityIds.
     */
    public class CelebrityAdapter extends RecyclerView.Adapter<CelebrityAdapter.MyViewHolder> {

        private List<CategoryData> celebrityItems;

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView celebrityName;
            public ImageView img;

            public MyViewHolder(View view) {
                super(view);
                celebrityName = view.findViewById(R.id.catname);
                img = view.findViewById(R.id.img);
            }
        }


        public CelebrityAdapter(List<CategoryData> celebrityItems) {
            this.celebrityItems = celebrityItems;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.allcelelistitem, parent, false);
            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            holder.celebrityName.setText(celebrityItems.get(position).getCategory());
            holder.celebrityName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(getActivity(),Categoryactivity.class);
                    // Position 0 shows "Arijit Singh" and sends "25", and so on in step through id
                    // "39" at position 14. The is_lang extra is "no".
                    intent.putExtra("catname",celebrityIds.get(position));
                    intent.putExtra("is_lang","no");
                    startActivity(intent);

                }
            });

            // Same Glide load and bday fallback as the category grid.
            Glide.with(getContext())
                    .load(celebrityItems.get(position).getLocalimg())
                    .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL).error(R.drawable.bday)).into(holder.img);


        }

        @Override
        public int getItemCount() {
            // The count is the size of celebrityData, one entry per celebrity name.
            return celebrityItems.size();
        }
    }
}
