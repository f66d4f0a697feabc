/*
 * Shows the splash layout and decides where start-up goes next. onCreate flips the stored ad flag,
 * schedules the daily broadcast to MyReceiver, and then starts an asynchronous POST of the package
 * name to the update endpoint. The JSON handler reads the reply through UpdateResponse. When the
 * reply holds a version code other than "6", it stores the server keys into the static fields and
 * shows a blocking store prompt. Every other outcome posts a 3000 ms runnable that calls
 * FirstLoad. The activity stays on screen until one of those callbacks acts.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.model.UpdateResponse;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.GetClient;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.GetServices;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.MyReceiver;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.SaveData;

import io.fabric.sdk.android.Fabric;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * Start-up screen. It toggles the ad flag, schedules the daily alarm and checks the server for an
 * update. Every path except the update prompt opens MainActivity after 3000 ms.
 */
public class SplashScreen extends AppCompatActivity
{
    /**
     * Static and public, so other classes read the latest value for the life of the process. The
     * update branch overwrites it only with a non-empty key, and no other path changes it.
     */
    public static String ApiKey = "YOUR_API_KEY";
    public static String ParamKey = "YOUR_PARAM_KEY";
    /**
     * Both refer to this activity. The anonymous handler and listener below use them because their
     * own this is the callback object.
     */
    Context context;
    Activity activity;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_screen);
        ButterKnife.bind(this);
        context = this;
        activity = this;


        new Fabric.Builder(this).kits(new Crashlytics()).debuggable(true).build();

        // Inverts the stored flag on every launch, so it is true on every other start: a launch
        // that finds false saves true, and the next one saves false.
        if (SaveData.getIsAd(context))
        {
            SaveData.setIsAd(context, false);
        }
        else
        {
            SaveData.setIsAd(context, true);
        }
        // Runs on every launch. Re-registering replaces the existing alarm instead of adding a
        // second one, because the PendingIntent below is the same each time.
        SetNotification();

        // Call returns at once. The splash stays visible until the request ends and a callback
        // acts.
        this.Call();
    }

    /**
     * Schedules a wall-clock alarm that broadcasts to MyReceiver once a day. For example, at 20:00
     * the first trigger is 18:30 the next day, and at 09:00 it is 18:30 the same day.
     */
    public void SetNotification()
    {
        Calendar calendar = Calendar.getInstance();
        // The first trigger is the next 18:30:00 (tomorrow's once today's has passed, else the
        // alarm would fire at once), then it repeats every INTERVAL_DAY. Milliseconds are not
        // cleared, so the current millisecond carries over.
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 30);
        calendar.set(Calendar.SECOND, 0);
        if (calendar.before(Calendar.getInstance()))
        {
            calendar.add(Calendar.DATE, 1);
        }

        Intent alarmIntent = new Intent(context, MyReceiver.class);
        // The same context, request code 0 and target class give back the same PendingIntent, and
        // FLAG_UPDATE_CURRENT refreshes its extras. AlarmManager cancels an alarm already set for
        // that PendingIntent before it sets the new one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP measures the trigger in wall-clock milliseconds and wakes the device when it
        // fires.
        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    /**
     * Reached only from the delayed runnables in Call's callbacks, so it runs 3000 ms after the
     * request has finished or failed.
     */
    public void FirstLoad()
    {
        // Finishing before starting MainActivity keeps the splash off the back stack. The
        // transition override must follow the start call to apply to it.
        finish();
        GetServices.NewIntent(context, MainActivity.class);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Sends package_name as a form parameter. The reply reaches one of three callbacks: onSuccess
     * with a parsed JSON object, or one of the two onFailure overloads, chosen by whether the
     * failure body could be read as JSON.
     */
    public void Call()
    {
        RequestParams params = new RequestParams();
        params.add("package_name", getPackageName());

        GetClient.MyClient().post("https://updates.example/app_update", params, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                super.onSuccess(statusCode, headers, response);

                // The try covers parsing, every field read and the dialog setup, so an exception
                // at any of those steps lands in the catch instead of ending the app.
                try
                {
                    if (response != null)
                    {
                        if (response.length() != 0)
                        {
                            // The JSON object is turned back into text so that Gson can map it
                            // onto UpdateResponse.
                            final UpdateResponse updateResponse = new Gson().fromJson(response.toString(), UpdateResponse.class);
                            if (updateResponse != null)
                            {
                                // A false flag means the server sent no update notice, and
                                // start-up carries on to MainActivity.
                                if (updateResponse.getFlag())
                                {
                                    if (updateResponse.getData() != null)
                                    {
                                        // The version code is compared as a string with "6", so
                                        // any other value shows the update dialog, whether it is
                                        // higher or lower. A null version code throws here, and
                                        // the catch below falls back to opening MainActivity.
                                        if (!updateResponse.getData().getVersionCode().equals(String.valueOf(6)))
                                        {
                                            // An empty key leaves the current static value in
                                            // place. A null key throws, which skips the dialog and
                                            // opens MainActivity through the catch.
                                            if (!updateResponse.getData().getApi_key().equals(""))
                                            {
                                                ApiKey = updateResponse.getData().getApi_key();
                                            }
                                            if (!updateResponse.getData().getParam_key().equals(""))
                                            {
                                                ParamKey = updateResponse.getData().getParam_key();
                                            }

                                            // The builder is given the activity, not a plain
                                            // context, because the dialog is shown in this
                                            // activity's window.
                                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                            builder.setTitle("Update App");
                                            builder.setMessage("Please Update App and Enjoy New Functionality");
                                            // The dialog cannot be dismissed with back or an
                                            // outside tap. OK is the only exit, and it finishes
                                            // the splash without opening MainActivity.
                                            builder.setCancelable(false);
                                            builder.setPositiveButton(
                                                    "OK",
                                                    new DialogInterface.OnClickListener()
                                                    {
                                                        public void onClick(DialogInterface dialog, int which)
                                                        {
                                                            dialog.dismiss();
                                                            // The redirect value is used as the package id in
                                                            // the store request.
                                                            final String appPackageName = updateResponse.getData().getRedirectUrl();
                                                            try
                                                            {
                                                                // The market scheme needs an app that handles it.
                                                                // Without one, ActivityNotFoundException is thrown
                                                                // and the web store page opens instead.
                                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                            }
                                                            catch (ActivityNotFoundException anfe)
                                                            {
                                                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                            }
                                                            // Runs after either start call, so leaving the store
                                                            // does not return to this screen.
                                                            finish();
                                                        }
                                                    });

                                            builder.show();
                                        }
                                        else
                                        {
                                            // The version code matches, so no prompt appears and
                                            // start-up goes on normally.
                                            new Handler().postDelayed(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    FirstLoad();
                                                }
                                            }, 3000);
                                        }
                                    }
                                    else
                                    {
                                        // The flag is set but no data object came back, so the
                                        // code treats it as no update.
                                        new Handler().postDelayed(new Runnable()
                                        {
                                            @Override
                                            public void run()
                                            {
                                                FirstLoad();
                                            }
                                        }, 3000);
                                    }
                                }
                                else
                                {
                                    new Handler().postDelayed(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            FirstLoad();
                                        }
                                    }, 3000);
                                }
                            }
                            else
                            {
                                new Handler().postDelayed(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        FirstLoad();
                                    }
                                }, 3000);
                            }
                        }
                        else
                        {
                            new Handler().postDelayed(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    FirstLoad();
                                }
                            }, 3000);
                        }
                    }
                    else
                    {
                        // A null body reaches this branch and is treated like a reply without an
                        // update.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                FirstLoad();
                            }
                        }, 3000);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();

                    // Also reached when the dialog setup throws, so the user still gets
                    // MainActivity after the same delay.
                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            FirstLoad();
                        }
                    }, 3000);
                }
            }

            // Called for a failed request whose error body parsed as JSON. The body may also be
            // absent.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
            {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        FirstLoad();
                    }
                }, 3000);
            }

            // Called when the failure body could not be read as a JSON object. Both failure
            // overloads lead to the same delayed start.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
            {
                new Handler().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        FirstLoad();
                    }
                }, 3000);
            }
        });
    }

}
