/*
 * A Robolectric test covers DownloadedFragment. Rows put into DBHelper beforehand appear in its
 * list. Tapping a row opens WatchVideo with that video selected, and the delete icon asks for
 * confirmation before removing the row. The answer helper taps the delete icon on row 1, presses
 * one button of the newest dialog, and idles the main looper. That idle lets the deletion and the
 * list refresh run before the asserts.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.Host;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.MainActivity;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.WatchVideo;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model.SadVideoModel;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.DBHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadedFragmentTest {
    @Rule
    public Host.Server server = new Host.Server();

    void answer(DownloadedFragment downloaded, int button) {
        // This is always row 1, the first video: after a yes, the next video moves up into that
        // slot.
        downloaded.BindData.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theTabListsTheDatabasePlaysOneAndDeletesOnlyOnYes() throws Exception {
        // The rows are written before the activity is built, so the fragment's first load reads
        // both.
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        db.AddDownloaded(new SadVideoModel("6", "Rain And Tears", "12900", "http://videoapi.example/thumbs/6.png", "http://videoapi.example/videos/rain_and_tears.mp4"));
        db.AddDownloaded(new SadVideoModel("9", "Khamoshi Sad Status", "2600", "http://videoapi.example/thumbs/9.png", "http://videoapi.example/videos/khamoshi_sad_status.mp4"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(3).select();
        final DownloadedFragment downloaded = Host.fragment(main, DownloadedFragment.class);
        Host.until(() -> downloaded.BindData.findViewHolderForAdapterPosition(2) != null);

        // The two videos plus a leading item of view type 2 at position 0 make three items.
        assertEquals(3, downloaded.adapter.getItemCount());
        assertEquals(2, downloaded.adapter.getItemViewType(0));
        View first = downloaded.BindData.findViewHolderForAdapterPosition(1).itemView;
        // Video rows on this tab show the delete icon.
        assertEquals(View.VISIBLE, first.findViewById(R.id.imgDelete).getVisibility());

        first.performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(WatchVideo.class.getName(), play.getComponent().getClassName());
        // Tapping a row sets the static SelectedVideo to that row's video.
        assertEquals("Rain And Tears", WatchVideo.SelectedVideo.getName());

        // No keeps both rows. Yes deletes Rain And Tears, leaving Khamoshi Sad Status, and the
        // adapter shrinks from 3 items to 2.
        answer(downloaded, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, db.GetAllDownloadedVideo().size());
        answer(downloaded, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, db.GetAllDownloadedVideo().size());
        assertEquals("Khamoshi Sad Status", db.GetAllDownloadedVideo().get(0).getName());
        assertEquals(2, downloaded.adapter.getItemCount());
    }
}
