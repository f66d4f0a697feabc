/*
 * Drives Categoryactivity against the API replacement. The catname and is_lang extras choose which
 * list is fetched, a failed answer shows the reload view, reload and scrolling fetch pages into
 * the grid, and an offline open shows reload right away. The tests read the activity's fields
 * directly and wait with Host.until, because answers arrive on loopj's threads. The rule starts a
 * fresh server for each test, and its after step cancels every request still pending.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.Host;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model.SadVideoModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryactivityTest {
    @Rule
    public Host.Server server = new Host.Server();

    static Categoryactivity open(String id, String isLang) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Categoryactivity.class);
        intent.putExtra("catname", id);
        // is_lang travels as the string "yes" or "no", not as a boolean extra.
        intent.putExtra("is_lang", isLang);
        return Robolectric.buildActivity(Categoryactivity.class, intent).setup().get();
    }

    static List<String> videoNames(Categoryactivity category) {
        List<String> names = new ArrayList<>();
        for (SadVideoModel video : category.allVideos) {
            // Ad markers carry no name, so only videos are kept, in list order.
            if (video.getName() != null) {
                names.add(video.getName());
            }
        }
        return names;
    }

    @Test
    public void aCategoryAsksByArtistIdAndALanguageByCategoryId() throws Exception {
        final Categoryactivity dance = open("5", "yes");
        Host.until(() -> dance.adapter != null);
        assertEquals(Arrays.asList("Dance Floor Party", "Bhangra Beats Party"), videoNames(dance));

        final Categoryactivity english = open("4", "no");
        Host.until(() -> english.adapter != null);
        assertEquals(Arrays.asList("Alone Night Sad Lines", "Rain And Tears", "Forever Yours Love", "Funny Moments Status",
                "Unplugged Cover Song"), videoNames(english));
    }

    @Test
    public void aFailedAnswerShowsReloadAndReloadFillsTheGrid() throws Exception {
        // The next request fails, so the first load errors and the reload after it is the one that
        // succeeds.
        server.api.failNext(1);
        final Categoryactivity category = open("1", "yes");
        Host.until(() -> category.btnReload.getVisibility() == View.VISIBLE);
        assertEquals("Oops!!! Please try again", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, category.divNetwork.getVisibility());

        category.btnReload.performClick();
        Host.until(() -> category.adapter != null);
        // An extra idle lets main-looper work queued along with the answer run before visibility
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, category.divNetwork.getVisibility());
        assertEquals(Arrays.asList("Pehla Pyaar Love Status", "Forever Yours Love", "Ishq Romantic Status"), videoNames(category));
    }

    @Test
    public void aFailedLaterPageReloadsIntoTheGridWithItsAdsOnAdCells() throws Exception {
        // With pages of 6 a second page is still to come, and scrolling to the last item asks for
        // it; that request is the one made to fail.
        server.api.pageSize(6);
        final Categoryactivity category = open("2", "yes");
        Host.until(() -> category.adapter != null);

        server.api.failNext(1);
        category.BindData.scrollToPosition(category.adapter.getItemCount() - 1);
        Host.until(() -> category.btnReload.getVisibility() == View.VISIBLE);
        category.btnReload.performClick();
        // The count of 13 covers videos and ad markers together, since both are stored in
        // allVideos.
        Host.until(() -> category.allVideos.size() == 13);
        assertEquals(View.GONE, category.divNetwork.getVisibility());
        for (int position = 0; position < 13; position++) {
            // Each position must have view type 2 when its item is a nameless ad marker and 0 when
            // it is a video.
            assertEquals(category.allVideos.get(position).getName() == null ? 2 : 0, category.adapter.getItemViewType(position));
        }
    }

    @Test
    public void offlineEveryOpenShowsReload() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes GetNetworkStatus return false.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Two opens check that the offline views appear on every open, not only on the first.
        for (int open = 0; open < 2; open++) {
            Categoryactivity category = open("1", "yes");
            assertEquals(View.VISIBLE, category.divNetwork.getVisibility());
            assertEquals(View.VISIBLE, category.btnReload.getVisibility());
        }
    }
}
