/*
 * Robolectric tests drive MainActivity through its tab pager and its navigation drawer. Each test
 * builds a fresh activity with setup() while the Host.Server rule is in place. One test checks the
 * four tab titles, the fragment class behind each page, and that tabs and pager follow each other
 * both ways. The other checks the rate and share drawer items by the intents they start. It also
 * checks that the back key closes an open drawer before it finishes the activity.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.Host;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments.CategoryFragment;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments.DownloadedFragment;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments.HomeFragment;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments.PopularFragment;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The rule is applied around each test, as in the other activity and fragment tests.
     */
    @Rule
    public Host.Server server = new Host.Server();

    @Test
    public void fourTabsOpenOnHomeAndMoveWithThePager() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        ViewPager pager = main.findViewById(R.id.viewPager);

        // TabName is a static array on the activity, and its order fixes which page index each
        // title maps to, so Home is index 1.
        assertArrayEquals(new String[]{"Category", "Home", "Popular", "Downloaded"}, MainActivity.TabName);
        assertEquals(4, tabs.getTabCount());
        Class<?>[] pages = {CategoryFragment.class, HomeFragment.class, PopularFragment.class, DownloadedFragment.class};
        for (int i = 0; i < pages.length; i++) {
            // getItem is asked for each index in turn, so every title lines up with the fragment
            // class at the same position.
            assertEquals(pages[i], main.pagerAdapter.getItem(i).getClass());
        }
        // The activity opens on index 1, Home, not on the first tab, and the tab strip agrees with
        // the pager.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, tabs.getSelectedTabPosition());

        // Selecting a tab moves the pager at once; moving the pager the other way is followed by
        // idling the main looper before the selected tab is read.
        tabs.getTabAt(0).select();
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, tabs.getSelectedTabPosition());
    }

    @Test
    public void drawerRatesAndSharesTheAppAndBackClosesItFirst() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);

        // performIdentifierAction dispatches the item as if it were tapped in the drawer, and
        // getNextStartedActivity then removes the intent the handler started from the queue.
        nav.getMenu().performIdentifierAction(R.id.menuRateUs, 0);
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate link is built from the running package name, so it follows whatever package the
        // app is built under.
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());

        nav.getMenu().performIdentifierAction(R.id.menuShareApp, 0);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT, and only the end of its text
        // is checked, so the lead-in wording can change freely.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(main.getPackageName()));

        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // The drawer is opened without animation, so it is fully open before the first back press.
        drawer.openDrawer(GravityCompat.START, false);
        main.onBackPressed();
        // the closing slide runs to its end (the host draws no frames)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll advances the drawer's settling scroll by hand, and the following idle runs
        // what it posted, so isDrawerOpen then sees the closed state.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        // The first back press only closed the drawer; the second, with nothing open, finishes the
        // activity.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
