/*
 * Robolectric tests cover HomeFragment's paged video grid. They check how ad cells of view type 2
 * are mixed among videos and how the next page is fetched when the grid reaches its end. They also
 * check how an offline or failed load shows the reload prompt instead. The Host.Server rule
 * supplies the videos, and some tests first reshape its ApiServer with pageSize or failNext, or
 * clear the active network. Loads finish asynchronously, so each test waits with Host.until on the
 * fragment's public fields adapter, BindData, divNetwork, btnReload, allVideos and page.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.Host;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public Host.Server server = new Host.Server();

    @Test
    public void pageOneFillsTheGridWithAdSlotsAndPageTwoFollowsAtTheEnd() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeFragment home = Host.fragment(main, HomeFragment.class);
        // More than two children means the first page is bound, not just that the adapter has been
        // set.
        Host.until(() -> home.adapter != null && home.BindData.getChildCount() > 2);

        // 8 videos of artist 2 with ad slots at 0 and 5; slot 0 collapsed
        assertEquals(10, home.adapter.getItemCount());
        assertEquals(View.GONE, home.divNetwork.getVisibility());
        // position % 5 == 0 selects 0 and 5 out of 0 to 9, and every other position is a video of
        // type 0.
        for (int position = 0; position < 10; position++) {
            assertEquals(position % 5 == 0 ? 2 : 0, home.adapter.getItemViewType(position));
        }
        View first = home.BindData.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tere Bina Sad Status", ((TextView) first.findViewById(R.id.lblTitle)).getText().toString());
        assertEquals("15200 Views", ((TextView) first.findViewById(R.id.lblViews)).getText().toString());
        LinearLayout slot0 = home.BindData.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearNative);
        // The first ad slot stays in the layout but is invisible and 1 pixel high.
        assertEquals(View.INVISIBLE, slot0.getVisibility());
        assertEquals(1, slot0.getLayoutParams().height);

        // Scrolling to the last position, 9, loads page two, which adds three items: an ad at 10
        // and two videos at 11 and 12.
        home.BindData.scrollToPosition(9);
        Host.until(() -> home.adapter.getItemCount() == 13);
        // allVideos also holds the ad placeholders, so its indices match adapter positions.
        assertEquals("Judaai Sad Status", home.allVideos.get(8).getName());
        assertEquals("Khamoshi Sad Status", home.allVideos.get(11).getName());
        assertEquals("Empty Room Sad", home.allVideos.get(12).getName());
    }

    @Test
    public void pagesOfAnyLengthKeepTheirAdsOnAdCells() throws Exception {
        server.api.pageSize(6);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeFragment home = Host.fragment(main, HomeFragment.class);
        Host.until(() -> home.adapter != null && home.BindData.getChildCount() > 2);
        home.BindData.scrollToPosition(7);
        // 6 videos with ads at 0 and 5, then the last 4 with an ad at 8
        Host.until(() -> home.adapter.getItemCount() == 13);
        for (int position = 0; position < 13; position++) {
            // An ad entry in allVideos has a null name, and the view type must match it at every
            // position whatever the page size.
            assertEquals(home.allVideos.get(position).getName() == null ? 2 : 0, home.adapter.getItemViewType(position));
        }
    }

    @Test
    public void anAnswerAfterTheViewIsGoneChangesNothing() throws Exception {
        // failNext(1) makes the first request fail, so the reload button appears.
        server.api.failNext(1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeFragment home = Host.fragment(main, HomeFragment.class);
        Host.until(() -> home.btnReload.getVisibility() == View.VISIBLE);

        home.btnReload.performClick();
        // Detaching drops the view while the reload's answer is still pending.
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        Host.until(() -> home.adapter != null);
        // The answer did set adapter, but divNetwork is still null, so handling it rebuilt no view
        // state.
        assertNull(home.divNetwork);
    }

    @Test
    public void offlineEveryNewViewShowsTheReloadPromptAndAsksNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the fragment treat the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        // Two fresh activities are built in a row, and each must show the prompt and create no
        // adapter.
        for (int start = 0; start < 2; start++) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            HomeFragment home = Host.fragment(main, HomeFragment.class);
            assertEquals(View.VISIBLE, home.divNetwork.getVisibility());
            assertEquals(View.VISIBLE, home.btnReload.getVisibility());
            assertNull(home.adapter);
            PopularFragment popular = Host.fragment(main, PopularFragment.class);
            // PopularFragment shows its reload button too while offline.
            assertEquals(View.VISIBLE, popular.btnReload.getVisibility());
        }
    }

    @Test
    public void offlineEveryLoadMoreOffersReloadForThatPage() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live NetworkInfo is kept so the test can go back online.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        final HomeFragment home = Host.fragment(Robolectric.buildActivity(MainActivity.class).setup().get(), HomeFragment.class);
        Host.until(() -> home.adapter != null && home.BindData.getChildCount() > 2);

        for (int round = 0; round < 2; round++) {
            shadowOf(connectivity).setActiveNetworkInfo(null);
            // Scrolling to the end while offline shows the prompt instead of loading.
            home.BindData.scrollToPosition(home.adapter.getItemCount() - 1);
            Host.until(() -> home.divNetwork.getVisibility() == View.VISIBLE);
            assertEquals(View.VISIBLE, home.btnReload.getVisibility());
            shadowOf(connectivity).setActiveNetworkInfo(online);
            home.btnReload.performClick();
            Host.until(() -> home.divNetwork.getVisibility() == View.GONE);
            // There are 10 items before round one; page two brings 3 more for 13, and the empty
            // page three adds none.
            assertEquals(13, home.adapter.getItemCount());
        }
        // the reloads asked for page 2, then page 3 (empty): none skipped
        assertEquals(3, home.page);
    }
}
