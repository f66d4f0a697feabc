/*
 * Static helpers shared by the screens. NewIntent opens a screen and adds one to the ShowAd
 * counter; the banner, native and interstitial methods load an ad only while SaveData reports the
 * ad flag set, reading it on every call. GetFile, getDownloadStatus and the share methods work
 * with files in the public Downloads folder and rows of DownloadManager queries. ShowAd is the
 * only mutable state held here, and it is shared by every caller.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Shared helpers: screens, toasts, network, ads, permissions, the download folder and sharing.
 */
public class GetServices {
    /**
     * Screens opened through NewIntent since the last interstitial; the callers request one and
     * reset it once it reaches 10.
     */
    public static int ShowAd = 0;
    /**
     * One of Environment's standard public folders, as DownloadManager requires from SDK 29.
     */
    public static final String DIRECTORY_DOWNLOAD = Environment.DIRECTORY_DOWNLOADS;
    static final String BANNER_ID = "YOUR_BANNER_PLACEMENT_ID";
    static final String NATIVE_ID = "YOUR_NATIVE_PLACEMENT_ID";
    static final String INTERSTITIAL_ID = "YOUR_INTERSTITIAL_PLACEMENT_ID";
    /**
     * Web store prefix; the package name is appended to it for the rating fallback and for the
     * text ShareMyApp sends.
     */
    static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static void NewIntent(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
        // The count rises only after startActivity returns, so a start that throws leaves it
        // unchanged.
        ShowAd++;
    }

    public static void ShowToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean GetNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null network info, e.g. with no active connection, gives false without calling
        // isConnected.
        return network != null && network.isConnected();
    }

    /**
     * Today in the given format, in the given time zone id, or the device's when it is empty.
     */
    public static String GetTodayDate(String format, String timeZone) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        // A null timeZone throws NullPointerException here; an id TimeZone does not know falls
        // back to GMT. With "dd-MM-yyyy" and "Asia/Kolkata", today's date in that zone comes back.
        if (!timeZone.equals("")) {
            dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        }
        return dateFormat.format(new Date());
    }

    // Ads show only while SplashScreen's IsAd flag, flipped on every launch, is set.

    public static void FbBannerAD(Context context, LinearLayout layout) {
        AddAd(context, layout, BANNER_ID, AdSize.BANNER_HEIGHT_50);
    }

    public static void ShowNativeFB(Context context, LinearLayout layout) {
        // A recycled ad cell drops the ad it showed before.
        layout.removeAllViews();
        AddAd(context, layout, NATIVE_ID, AdSize.RECTANGLE_HEIGHT_250);
    }

    static void AddAd(Context context, LinearLayout layout, String placementId, AdSize size) {
        if (SaveData.getIsAd(context)) {
            // The view is added before loadAd, so it holds its place in the layout even when no ad
            // arrives.
            AdView adView = new AdView(context, placementId, size);
            layout.addView(adView);
            adView.loadAd();
        }
    }

    public static void GetInterstitialAd(Context context) {
        if (SaveData.getIsAd(context)) {
            final InterstitialAd interstitialAd = new InterstitialAd(context, INTERSTITIAL_ID);
            // Show is called from onAdLoaded because the interstitial has nothing to display
            // before its load completes; a load that fails never reaches this method, so nothing
            // is shown.
            interstitialAd.setAdListener(new AbstractAdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                    interstitialAd.show();
                }
            });
            interstitialAd.loadAd();
        }
    }

    public static void RatingMyApp(Context context) {
        try {
            // The market scheme opens a store app; when no app handles it, startActivity throws
            // ActivityNotFoundException and the web page is opened instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URL + context.getPackageName())));
        }
    }

    public static void ShareMyApp(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, STORE_URL + context.getPackageName());
        context.startActivity(Intent.createChooser(share, "Share app"));
    }

    public static Animation ButtonPress(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.fade_in);
    }

    public static boolean IsPermissionsAllowed(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    public static void RequestPermission(Activity activity) {
        // Request code 1 identifies this request in the activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    /**
     * A file of the public folder that WatchVideo downloads into.
     */
    public static File GetFile(String name) {
        // The File only names a path; nothing is created or checked here.
        return new File(Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOAD), name);
    }

    public static int getDownloadStatus(Cursor cursor) {
        // The cursor must already sit on a row, e.g. after moveToFirst on a DownloadManager query,
        // or getInt throws.
        return cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
    }

    public static void shareOnWhatsApp(Context context, Uri uri, File file, boolean isVideo) {
        // Each named share method passes a fixed app package to Share; shareOthers passes null to
        // get the chooser instead.
        Share(context, uri, file, isVideo, "com.whatsapp");
    }

    public static void shareOnFacebook(Context context, Uri uri, File file, boolean isVideo) {
        Share(context, uri, file, isVideo, "com.facebook.katana");
    }

    public static void shareOnInstagram(Context context, Uri uri, File file, boolean isVideo) {
        Share(context, uri, file, isVideo, "com.instagram.android");
    }

    public static void shareOthers(Context context, Uri uri, File file, boolean isVideo) {
        Share(context, uri, file, isVideo, null);
    }

    /**
     * Sends the file to the given app, or through a chooser when there is none.
     */
    static void Share(Context context, Uri uri, File file, boolean isVideo, String appPackage) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType(isVideo ? "video/*" : "image/*");
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.putExtra(Intent.EXTRA_SUBJECT, file.getName());
        try {
            if (appPackage != null) {
                // setPackage limits the intent to that one app; when it is not installed,
                // startActivity throws ActivityNotFoundException and the toast below shows.
                share.setPackage(appPackage);
                context.startActivity(share);
            } else {
                context.startActivity(Intent.createChooser(share, "Share video"));
            }
        } catch (ActivityNotFoundException e) {
            ShowToast(context, "The app is not installed");
        }
    }
}
