/*
 * Runs PopularFragment inside a Robolectric-built MainActivity and checks three things: the order
 * of its videos, reloading after a later page fails, and getting a fresh grid when its view is
 * rebuilt. Each test first waits for the fragment's adapter, because the first page arrives
 * asynchronously. Entries in allVideos with a null name sit on ad cells and have view type 2; the
 * rest have type 0.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments;

import static org.junit.Assert.assertEquals;

import android.view.View;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.Host;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopularFragmentTest {
    @Rule
    public Host.Server server = new Host.Server();

    @Test
    public void popularTabListsTheMostViewedFirst() throws Exception {
        final PopularFragment popular = Host.fragment(Robolectric.buildActivity(MainActivity.class).setup().get(), PopularFragment.class);
        Host.until(() -> popular.adapter != null);

        List<String> names = new ArrayList<>();
        for (int position = 0; position < popular.allVideos.size(); position++) {
            // Skips every fifth position, the ad cells: with 10 entries, positions 0 and 5 drop
            // out, and the other 8 give the expected names in falling view count.
            if (position % 5 != 0) {
                names.add(popular.allVideos.get(position).getName());
            }
        }
        assertEquals(Arrays.asList("Pehla Pyaar Love Status", "Dance Floor Party", "Alone Night Sad Lines", "Funny Moments Status",
                "Last Goodbye Sad", "Tere Bina Sad Status", "Bhangra Beats Party", "Rain And Tears"), names);
    }

    @Test
    public void aFailedLaterPageReloadsIntoTheGridWithItsAdsOnAdCells() throws Exception {
        // Six videos a page, so that two pages give the 16 cells counted below.
        server.api.pageSize(6);
        final PopularFragment popular = Host.fragment(Robolectric.buildActivity(MainActivity.class).setup().get(), PopularFragment.class);
        Host.until(() -> popular.adapter != null);

        // Set only after the first page has loaded, so the single failure falls on the next page
        // request, which the scroll below triggers.
        server.api.failNext(1);
        popular.BindData.scrollToPosition(popular.adapter.getItemCount() - 1);
        Host.until(() -> popular.btnReload.getVisibility() == View.VISIBLE);
        popular.btnReload.performClick();
        // 16 cells are two pages of six videos plus four ad cells, at 0, 5, 10 and 15 under the
        // every-fifth spacing the first test skips.
        Host.until(() -> popular.allVideos.size() == 16);
        assertEquals(View.GONE, popular.divNetwork.getVisibility());
        for (int position = 0; position < 16; position++) {
            assertEquals(popular.allVideos.get(position).getName() == null ? 2 : 0, popular.adapter.getItemViewType(position));
        }
    }

    @Test
    public void aNewViewOfTheSameFragmentGetsItsOwnGrid() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final PopularFragment popular = Host.fragment(main, PopularFragment.class);
        Host.until(() -> popular.adapter != null);

        // Detaching and reattaching destroys and recreates the fragment's view, so the adapter
        // awaited below belongs to a new BindData.
        main.getSupportFragmentManager().beginTransaction().detach(popular).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(popular).commitNow();
        Host.until(() -> popular.BindData.getAdapter() != null);
        // 10 cells are one page of eight videos plus two ad cells, as a newly loaded first page
        // gives.
        assertEquals(10, popular.BindData.getAdapter().getItemCount());
        assertEquals(View.GONE, popular.divNetwork.getVisibility());
    }
}
