/*
 * Runs the main screen: a toolbar with a navigation drawer, a banner ad and a four-tab pager that
 * opens on Home. onCreate binds the views, links the drawer to the toolbar and listens to the
 * drawer menu. FirstLoad then adds the icon tabs and a pager adapter that maps positions 0 to 3 to
 * the category, home, popular and downloaded fragments. Two listeners keep tab and page selection
 * in step, and tab selections also check the shared interstitial-ad counter. Last, today's date is
 * passed to SaveData.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments.CategoryFragment;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments.DownloadedFragment;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments.HomeFragment;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments.PopularFragment;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.GetServices;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.SaveData;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Only its length matters here: it sets the number of tabs, and through them the pager's
     * offscreen limit and page count.
     */
    public static String[] TabName;
    public static boolean IsFirstTime = true;
    public static String Category = "";
    public static String url = "";
    Context context;
    @BindView(R.id.coordinator)
    CoordinatorLayout coordinator;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.nav_view)
    NavigationView navView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    public ActionBarDrawerToggle toggle;
    TabPagerAdapter pagerAdapter;
    @BindView(R.id.AdLinear)
    LinearLayout AdLinear;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        this.context = this;
        IsFirstTime = true;
        if (this.toolbar != null) {
            setSupportActionBar(this.toolbar);
        }
        GetServices.FbBannerAD(this.context, this.AdLinear);
        // Links the drawer to the toolbar's navigation button. Calling syncState after adding the
        // toggle as a listener makes the icon match the drawer's current state.
        toggle = new ActionBarDrawerToggle(this, drawerLayout, this.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        if (navView != null) {
            navView.setNavigationItemSelectedListener(this);
            // A null tint list keeps the menu icons in their own colours; the first menu item
            // starts checked.
            navView.setItemIconTintList(null);
            navView.setCheckedItem(navView.getMenu().getItem(0).getItemId());
        }
        FirstLoad();
        // Passes today's date, formatted dd/MM/yyyy, to SaveData on every create.
        SaveData.setIsLatter(this.context, GetServices.GetTodayDate("dd/MM/yyyy", ""));
    }

    public void FirstLoad() {
        TabName = new String[]{"Category", "Home", "Popular", "Downloaded"};
        // Each index gets its own icon. Tabs have no text, so TabName's strings are not shown.
        for (int i = 0; i < TabName.length; i++) {
            if (i == 0) {
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.menu));
            } else if (i == 1) {
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.home));
            } else if (i == 2) {
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.popular));
            } else if (i == 3) {
                tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.download));
            }
        }
        // A limit of 4 covers the at most 3 other pages, so every fragment stays alive while
        // switching tabs.
        viewPager.setOffscreenPageLimit(TabName.length);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        // Opens on Home, index 1; after the listener above, so the Home tab is selected too.
        viewPager.setCurrentItem(1);
        // Added after setCurrentItem(1), so opening on Home does not run the ad check. A swipe
        // selects a tab through the page listener and so does run it, with setCurrentItem staying
        // on the page already shown.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());

                // Same rule as in the category grid: at 10 or more the counter resets and an
                // interstitial is requested.
                if (GetServices.ShowAd >= 10) {
                    GetServices.ShowAd = 0;
                    GetServices.GetInterstitialAd(context);
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Every item gets checked and the drawer closes; only rate and share do more. Returning
        // true keeps the item shown as selected.
        navView.setCheckedItem(item.getItemId());
        switch (item.getItemId()) {
            case R.id.menuRateUs:
                GetServices.RatingMyApp(context);
                break;
            case R.id.menuShareApp:
                GetServices.ShareMyApp(context);
                break;
        }
        drawerLayout.closeDrawers();
        return true;
    }

    boolean isExiting = false;

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does the default back
        // run.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds a fresh fragment each time the pager asks for a position. Positions past 3 return
     * null, which the tab count of 4 never requests.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        int tabCount;

        public TabPagerAdapter(FragmentManager fm, int tabCount) {
            super(fm);
            this.tabCount = tabCount;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new CategoryFragment();
                case 1:
                    return new HomeFragment();
                case 2:
                    return new PopularFragment();
                case 3:
                    return new DownloadedFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return this.tabCount;
        }
    }
}
