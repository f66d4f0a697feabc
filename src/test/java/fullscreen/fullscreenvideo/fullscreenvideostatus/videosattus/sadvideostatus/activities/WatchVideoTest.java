/*
 * Robolectric tests cover WatchVideo: the source its VideoView plays, the storage permission
 * needed before a download, the DownloadManager request and its polling, and sharing a file. They
 * also cover the database row, static flags and notification a finished download leaves. The
 * helpers set the static SelectedVideo before building the activity, and a null there makes the
 * activity finish. They also create empty files at the path GetServices.GetFile gives, which makes
 * a video count as already downloaded. The shadow DownloadManager only records requests, so
 * completeDownload writes the destination file and marks the request successful. The activity's
 * background polling then reacts, and the tests wait for its effects with Host.until.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.Host;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments.DownloadedFragment;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments.HomeFragment;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model.SadVideoModel;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.DBHelper;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.GetServices;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {
    @Rule
    public Host.Server server = new Host.Server();

    /**
     * This is the stream URL of the Rain And Tears video, which the VideoView must receive
     * unchanged when no local file exists.
     */
    static final String URL = "http://videoapi.example/videos/rain_and_tears.mp4";

    /**
     * SelectedVideo is static and outlives each activity, so every call replaces the video that
     * the next build reads.
     */
    static WatchVideo watch(String id, String name) {
        WatchVideo.SelectedVideo = new SadVideoModel(id, name, "12900", "http://videoapi.example/thumbs/6.png", URL);
        return Robolectric.buildActivity(WatchVideo.class).setup().get();
    }

    /**
     * The file is created empty at the path GetFile maps "<name>.mp4" to; mkdirs comes first
     * because the folder may not exist yet.
     */
    static File downloaded(String name) throws Exception {
        File file = GetServices.GetFile(name + ".mp4");
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    /** The host's DownloadManager fetches nothing: the test writes the file and marks the request done. */
    static void completeDownload(Context context, long id) throws Exception {
        // Request ids follow enqueue order within a test, with 0 for the first request and 1 for
        // the next.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequest(id));
        File file = new File(request.getDestination().getPath());
        file.getParentFile().mkdirs();
        file.createNewFile();
        // Equal total and downloaded sizes together with STATUS_SUCCESSFUL make a query of this id
        // report a finished download.
        request.setTotalSize(1000);
        request.setBytesSoFar(1000);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
    }

    @Test
    public void itPlaysTheDownloadedFileElseTheUrlAndFinishesWithoutAVideo() throws Exception {
        WatchVideo streaming = watch("6", "Rain And Tears");
        assertEquals("Rain And Tears", streaming.getTitle().toString());
        // With no local file, the view is given the remote URL.
        assertEquals(URL, shadowOf((VideoView) streaming.findViewById(R.id.videoView)).getVideoURIString());

        File file = downloaded("Rain And Tears");
        WatchVideo local = watch("6", "Rain And Tears");
        // Once a file exists for that name, a newly built activity plays the file's Uri instead of
        // the URL.
        assertEquals(Uri.fromFile(file).toString(), shadowOf((VideoView) local.findViewById(R.id.videoView)).getVideoURIString());

        WatchVideo.SelectedVideo = null;
        // With no selected video, the activity finishes during setup.
        assertTrue(Robolectric.buildActivity(WatchVideo.class).setup().get().isFinishing());
    }

    @Test
    public void downloadAsksForStorageThenSavesRecordsAndNotifiesOnce() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test starts from the home grid so that the click builds the launch intent. Position
        // 1 is the first video, because position 0 is an ad slot.
        final RecyclerView grid = Host.fragment(main, HomeFragment.class).getView().findViewById(R.id.BindData);
        Host.until(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        // Building with the captured intent follows the real launch path into WatchVideo.
        final WatchVideo watch = Robolectric.buildActivity(WatchVideo.class, opened).setup().get();
        DownloadManager downloads = (DownloadManager) watch.getSystemService(Context.DOWNLOAD_SERVICE);

        // Without the storage permission, the first press only requests it and enqueues nothing.
        watch.fabDownload.performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(watch).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(watch.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        watch.fabDownload.performClick();
        assertEquals(1, shadowOf(downloads).getRequestCount());
        File file = GetServices.GetFile("Tere Bina Sad Status.mp4");
        // The destination is GetFile of the video name plus ".mp4", and the first home video is
        // Tere Bina Sad Status.
        assertEquals(file.getPath(), shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath());
        // IsNewDownloaded stays false until the download has finished.
        assertFalse(DownloadedFragment.IsNewDownloaded);

        completeDownload(watch, 0);
        final DBHelper db = new DBHelper(watch);
        // After the status turns successful, the polling adds one database row, sets
        // IsNewDownloaded and posts the notification checked below.
        Host.until(() -> db.GetAllDownloadedVideo().size() == 1);
        assertEquals("Tere Bina Sad Status", db.GetAllDownloadedVideo().get(0).getName());
        assertTrue(DownloadedFragment.IsNewDownloaded);
        Notification done = shadowOf((NotificationManager) watch.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10255);
        assertEquals("Video Download Successfully", done.extras.getString(Notification.EXTRA_TITLE));

        // With the file now present, a third press shows a toast and the request count stays at 1.
        watch.fabDownload.performClick();
        assertEquals("Your video already downloaded!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    /** Whether a download's polling thread still runs. */
    static boolean tracking() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(WatchVideo.class.getName() + "$") && frame.getMethodName().equals("run")) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aFailedOrRemovedDownloadEndsItsTracking() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WatchVideo watch = watch("6", "Rain And Tears");
        DownloadManager downloads = (DownloadManager) watch.getSystemService(Context.DOWNLOAD_SERVICE);

        watch.fabDownload.performClick();
        // A failed status must stop the first poll.
        shadowOf(shadowOf(downloads).getRequest(0)).setStatus(DownloadManager.STATUS_FAILED);
        Host.until(() -> !tracking());
        watch.fabDownload.performClick();
        // The second press enqueued request 1, and removing it must end that poll too; neither
        // outcome writes a database row.
        downloads.remove(1);
        Host.until(() -> !tracking());
        assertEquals(0, new DBHelper(watch).GetAllDownloadedVideo().size());
    }

    @Test
    public void twoDownloadsAtOnceEachCompleteAsTheirOwnVideo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WatchVideo first = watch("6", "Rain And Tears");
        first.fabDownload.performClick();
        // SelectedVideo is swapped before the second build, so two activities each run their own
        // download at the same time.
        WatchVideo.SelectedVideo = new SadVideoModel("17", "Funny Moments Status", "8800", "http://videoapi.example/thumbs/17.png",
                "http://videoapi.example/videos/funny_moments_status.mp4");
        WatchVideo second = Robolectric.buildActivity(WatchVideo.class).setup().get();
        second.fabDownload.performClick();

        final DBHelper db = new DBHelper(first);
        completeDownload(first, 0);
        Host.until(() -> db.GetAllDownloadedVideo().size() == 1);
        assertEquals("Rain And Tears", db.GetAllDownloadedVideo().get(0).getName());
        // The static DownloadedFile is still null after the first completion and holds the second
        // video's file after the second, so the first poll does not set it.
        assertNull(WatchVideo.DownloadedFile);
        completeDownload(second, 1);
        Host.until(() -> db.GetAllDownloadedVideo().size() == 2);
        assertEquals(GetServices.GetFile("Funny Moments Status.mp4"), WatchVideo.DownloadedFile);
    }

    @Test
    public void aDownloadedVideoIsSharedAtOnceAnotherAfterItsDownload() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File file = downloaded("Rain And Tears");
        WatchVideo local = watch("6", "Rain And Tears");

        // With the file already on disk, fabWhatsApp sends it at once to package com.whatsapp, and
        // fabShare wraps the same stream in a chooser.
        local.fabWhatsApp.performClick();
        Intent whatsApp = shadowOf(local).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsApp.getAction());
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals(Uri.fromFile(file), whatsApp.getParcelableExtra(Intent.EXTRA_STREAM));
        local.fabShare.performClick();
        Intent chooser = shadowOf(local).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Uri.fromFile(file), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));

        final WatchVideo remote = watch("17", "Funny Moments Status");
        remote.fabWhatsApp.performClick();
        // For a video not yet on disk, the press starts no activity and enqueues request 0
        // instead; the send follows that download's completion.
        assertNull(shadowOf(remote).getNextStartedActivity());
        completeDownload(remote, 0);
        // peek leaves the intent in the queue, so the next line can take it.
        Host.until(() -> shadowOf(remote).peekNextStartedActivity() != null);
        Intent sent = shadowOf(remote).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.fromFile(GetServices.GetFile("Funny Moments Status.mp4")), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
