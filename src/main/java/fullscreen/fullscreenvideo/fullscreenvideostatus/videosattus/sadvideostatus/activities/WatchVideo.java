/*
 * Plays the video named by the static SelectedVideo, which the caller must set before launch; if
 * it is null, the screen closes at once. Playback uses the copy in the download directory when one
 * exists and streams the URL otherwise. The download and share buttons feed one click handler. A
 * download goes through the system DownloadManager: NewDownload enqueues it, trackDownload polls
 * its row on a background thread, and updateProgress, back on the UI thread, records the file,
 * adds it to the database, raises a notification and runs any share still pending. The static
 * Share code and DownloadedFile carry the user's intent across these asynchronous steps.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments.DownloadedFragment;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model.SadVideoModel;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.DBHelper;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.GetServices;

import java.io.File;

public class WatchVideo extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Read when the activity is created and again when a download is enqueued. Completion uses the
     * copy that trackDownload captured.
     */
    public static SadVideoModel SelectedVideo;
    /**
     * The URL of the video on screen. updateProgress compares a finished download's URL with it to
     * decide whether DownloadedFile should point to that file.
     */
    public static String GetPostUrl = "";
    /**
     * Null means no local copy was found. Buttons then download first instead of sharing at once.
     */
    public static File DownloadedFile;
    public static final String NotificationID = "VideoStatusID";
    /**
     * A pending share code: 0 means none, 1 WhatsApp, 2 Facebook, 4 Instagram, and any other
     * non-zero value, such as the 8 set by fabShare, the generic share sheet. It is reset to 0
     * after use.
     */
    public static int Share = 0;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.videoView)
    VideoView videoView;
    MediaController mediaController;
    DownloadManager.Request request;
    DBHelper dbHelper;

    @BindView(R.id.fabWhatsApp)
    FloatingActionButton fabWhatsApp;

    @BindView(R.id.fabShare)
    FloatingActionButton fabShare;

    @BindView(R.id.fabDownload)
    FloatingActionButton fabDownload;

    @BindView(R.id.fabMenu)
    FloatingActionMenu fabMenu;

    ProgressBar progressBar;
    Context context;
    Activity activity;
    @BindView(R.id.divAd)
    LinearLayout divAd;
    DownloadManager downloadManager;
    /**
     * Set to false before a new download, to true once it is enqueued, and back to false on
     * success.
     */
    public static boolean IsDownloaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_video);
        ButterKnife.bind(this);
        System.gc();
        context = this;
        activity = this;
        dbHelper = new DBHelper(context);

        progressBar = findViewById(R.id.pvLoader);

        // finish does not stop onCreate, so the else branch is what keeps the null video from
        // being read below.
        if (SelectedVideo == null)
        {
            finish();
        }
        else
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            setTitle(SelectedVideo.getName());

            // Loads a banner ad into divAd.
            GetServices.FbBannerAD(context, divAd);

            FirstLoad();
        }
    }

    /**
     * Creates the controller before LoadData attaches it to the VideoView.
     */
    public void FirstLoad()
    {
        fabWhatsApp.setOnClickListener(this);
        fabShare.setOnClickListener(this);
        fabDownload.setOnClickListener(this);
        mediaController = new MediaController(this);
        LoadData();
    }

    public void LoadData()
    {
        GetPostUrl = SelectedVideo.getVideourl();


        if (GetPostUrl != null && !GetPostUrl.equals(""))
        {
            // Spaces are encoded, and the extension is taken from the last dot onward. The local
            // name is the video name with every ".." removed plus that extension. For example, the
            // name "Rain.. Song" and a URL ending in "song.mp4" give "Rain Song.mp4". NewDownload
            // and updateProgress derive the same name, so a finished download is found here later.
            String link = GetPostUrl.replace(" ", "%20");
            String ext = link.substring(link.lastIndexOf("."));
            if (GetServices.GetFile(SelectedVideo.getName().replace("..", "").concat(ext)).exists())
            {
                DownloadedFile = GetServices.GetFile(SelectedVideo.getName().replace("..", "").concat(ext));
            }
            else
            {
                DownloadedFile = null;
            }

            // Pauses the current playback before the source is replaced.
            if (videoView.isPlaying())
            {
                videoView.pause();
            }
            // A local copy takes precedence. Otherwise the video's URL is parsed as stored,
            // without the space encoding used for the file name.
            Uri videoUri = DownloadedFile != null ? Uri.fromFile(DownloadedFile) : Uri.parse(SelectedVideo.getVideourl());
            videoView.setVideoURI(videoUri);
            videoView.setMediaController(mediaController);
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener()
            {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra)
                {
                    GetServices.ShowToast(context, "Failed to play video");
                    videoView.setVisibility(View.INVISIBLE);
                    finish();
                    return false;
                }
            });

            // The loader stays visible until the player is prepared.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
            {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer)
                {
                    progressBar.setVisibility(View.GONE);
                }
            });

            // Calling start before preparation is allowed: the VideoView remembers the request and
            // plays once the video is ready.
            videoView.start();
        }
        else
        {
            // No URL to play, so the screen closes.
            finish();
        }
    }

    /**
     * Every button first checks permissions and the ad counter. A download request either reports
     * an existing copy or starts a new download. A share button with a local copy shares at once;
     * otherwise it records a Share code and re-enters this method as a download click.
     */
    @Override
    public void onClick(View v)
    {
        v.setAnimation(GetServices.ButtonPress(context));
        // Without permission, the app only makes the request; the click is not repeated after the
        // user grants it.
        if (GetServices.IsPermissionsAllowed(context))
        {
            // Once the shared counter reaches 10, it resets to 0 and an interstitial is requested
            // before the button's action runs. The recursive download click sees the reset counter
            // and does not request another ad.
            if (GetServices.ShowAd >= 10)
            {
                GetServices.ShowAd = 0;
                GetServices.GetInterstitialAd(context);
            }
            if (v == fabDownload)
            {
                if (DownloadedFile != null)
                {
                    GetServices.ShowToast(context, "Your video already downloaded!");
                }
                else
                {
                    GetServices.ShowToast(context, "Downloading Started...");
                    IsDownloaded = false;
                    NewDownload();
                }
            }
            else
            {
                if (v == fabWhatsApp)
                {
                    if (DownloadedFile != null)
                    {
                        GetServices.shareOnWhatsApp(context, Uri.fromFile(DownloadedFile), DownloadedFile, true);
                        Share = 0;
                        return;
                    }
                    else
                    {
                        // Remembers that a WhatsApp share should run when the download completes.
                        Share = 1;
                    }
                }
                if (v == fabShare)
                {
                    if (DownloadedFile != null)
                    {
                        GetServices.shareOthers(context, Uri.fromFile(DownloadedFile), DownloadedFile, true);
                        Share = 0;
                        return;
                    }
                    else
                    {
                        Share = 8;
                    }
                }
                // Not downloaded yet: download first, sharing happens once it completes
                onClick(fabDownload);
            }
        }
        else
        {
            GetServices.RequestPermission(activity);
        }
    }

    /**
     * The toolbar's Up arrow behaves exactly like Back.
     */
    @Override
    public boolean onSupportNavigateUp()
    {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();
    }

    /**
     * Enqueues the space-encoded URL with the system DownloadManager. The file goes to the shared
     * download directory under the same name LoadData looks up, and polling of its progress starts
     * right after.
     */
    public void NewDownload()
    {
        String Link = GetPostUrl;
        String UrlExt = "";
        if (Link != null)
        {
            Link = Link.replace(" ", "%20");
            UrlExt = Link.substring(Link.lastIndexOf("."));
        }

        Uri downloadUri = Uri.parse(Link);
        String FileName = SelectedVideo.getName().replace("..", "").concat(UrlExt);

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);

        Log.e("url", downloadUri.toString());
        request = new DownloadManager.Request(downloadUri);
        request.setTitle(SelectedVideo.getName().concat(" Downloading"));
        request.setVisibleInDownloadsUi(true);

        request.setDestinationInExternalPublicDir(GetServices.DIRECTORY_DOWNLOAD, FileName);

        // The returned id is the only link between this request and the rows that trackDownload
        // queries.
        final long id = downloadManager.enqueue(request);

        IsDownloaded = true;
        // The title argument is passed on to updateProgress.
        trackDownload(id, SelectedVideo.getName().replace("..", ""));
    }

    /**
     * Polls on its own thread because each pass sleeps. Each call starts a separate thread, so
     * overlapping downloads are each tracked.
     */
    private void trackDownload(final long id, final String title)
    {
        // The completion is this video's, even if another one is shown by then.
        final SadVideoModel video = SelectedVideo;
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    final DownloadManager.Query q = new DownloadManager.Query();
                    q.setFilterById(id);
                    // Each download has its own loop, which runs until its status is successful or
                    // failed, or it leaves the download list (cancelled or removed).
                    boolean tracking = true;
                    while (tracking)
                    {
                        Cursor cursor = downloadManager.query(q);
                        if (cursor != null && cursor.moveToFirst())
                        {
                            // byte size so far
                            int bytes_downloaded = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                            // total size
                            int bytes_total = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                            // The product is computed in long because bytes * 100 overflows int
                            // above 21,474,836 bytes. For example, 30,000,000 * 100 =
                            // 3,000,000,000, which exceeds 2,147,483,647. A total of 0 (not known
                            // yet) gives 0: dividing by it would end this polling for good.
                            int progress = bytes_total > 0 ? (int) (bytes_downloaded * 100L / bytes_total) : 0;

                            // -1 tells updateProgress that the download has finished
                            if (GetServices.getDownloadStatus(cursor) == DownloadManager.STATUS_SUCCESSFUL)
                            {
                                IsDownloaded = false;
                                tracking = false;
                                progress = -1;
                            }
                            else if (GetServices.getDownloadStatus(cursor) == DownloadManager.STATUS_FAILED)
                            {
                                tracking = false;
                            }

                            // Pending, running and paused statuses keep the loop going. They post
                            // their percentage, which updateProgress only logs.
                            updateProgress(progress, title, video);
                            cursor.close();
                        }
                        else
                        {
                            tracking = false;
                            if (cursor != null)
                            {
                                cursor.close();
                            }
                        }
                        // Each pass posts to the UI thread: without a pause the loop would flood
                        // its queue faster than it runs.
                        Thread.sleep(500);
                    }
                }
                catch (Exception e)
                {
                    // Any exception, an interrupt included, ends this download's polling with no
                    // message to the user.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Logs every value it receives, but acts only on -1, the success marker. The work runs on the
     * UI thread because it touches activity state and shows toasts.
     */
    private void updateProgress(final int progress, final String title, final SadVideoModel video)
    {
        runOnUiThread(new Runnable()
        {
            @SuppressLint("SetTextI18n")
            @Override
            public void run()
            {
                Log.e("Download", progress + "");

                if (progress == -1)
                {
                    IsDownloaded = false;

                    // Rebuilds the file name from the captured video, not from SelectedVideo, so
                    // the name matches the one the download was saved under.
                    String ext = video.getVideourl().substring(video.getVideourl().lastIndexOf("."));
                    File file = GetServices.GetFile(video.getName().replace("..", "").concat(ext));
                    // It is the shown video's file only while that video is still the one shown.
                    if (video.getVideourl().equals(GetPostUrl))
                    {
                        DownloadedFile = file;
                    }

                    // The DownloadManager status said successful, but the file is checked anyway.
                    // If it is missing, the user gets a retry message and nothing is recorded.
                    if (file.exists())
                    {
                        dbHelper.AddDownloaded(video);
                        DownloadedFragment.IsNewDownloaded = true;
                        CreateNotification(context, "Video Download Successfully", video.getName().replace("..", "").concat(" Download Successfully"));

                        // A share recorded before the download replaces the plain success toast.
                        if (Share != 0)
                        {
                            if (Share == 1)
                            {
                                GetServices.shareOnWhatsApp(context, Uri.fromFile(file), file, true);
                            }
                            else
                            {
                                if (Share == 2)
                                {
                                    GetServices.shareOnFacebook(context, Uri.fromFile(file), file, true);
                                }
                                else
                                {
                                    if (Share == 4)
                                    {
                                        GetServices.shareOnInstagram(context, Uri.fromFile(file), file, true);
                                    }
                                    else
                                    {
                                        GetServices.shareOthers(context, Uri.fromFile(file), file, true);
                                    }
                                }
                            }
                            // Clears the code so that a later download does not share again.
                            Share = 0;
                        }
                        else
                        {
                            GetServices.ShowToast(context, "Video Download Successfully");
                        }
                    }
                    else
                    {
                        GetServices.ShowToast(context, "Oops!! Please try after some time");
                    }
                }
            }
        });
    }

    /**
     * Posts a notification under the fixed id 10255, so each new one replaces the previous one.
     * Static so that other classes can call it with their own context.
     */
    public static void CreateNotification(Context context, String Title, String Msg)
    {
        // The builder's sound applies below API level O. From O onward, the channel's settings
        // apply instead.
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, NotificationID)
                .setSmallIcon(R.drawable.app_icon)
                .setContentTitle(Title)
                .setContentText(Msg)
                .setAutoCancel(true)
                .setSound(soundUri);
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Creating a channel whose id already exists does not reset its importance, sound or
            // light settings, so only the first creation fixes them.
            NotificationChannel channel = new NotificationChannel(NotificationID, NotificationID, NotificationManager.IMPORTANCE_DEFAULT);
            channel.enableLights(true);
            channel.enableVibration(false);
            channel.setLightColor(Color.GREEN);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            channel.setShowBadge(true);
            channel.setSound(null, null);

            mNotificationManager.createNotificationChannel(channel);
        }
        mNotificationManager.notify(10255, mBuilder.build());
    }
}
