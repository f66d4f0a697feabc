/*
 * Posts a reminder notification each time the service is started, then stops itself. onStart
 * points the notification at SplashScreen through a PendingIntent, adds the default notification
 * sound, a vibration pattern and the current time, and posts it through the NotificationManager
 * under notificationId. onBind returns null, so the service can be started but not bound.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.SplashScreen;

public class MyAlarmService extends Service
{
    private NotificationManager notificationManager;
    /**
     * Incremented after each post, so a later start of this same instance adds a notification
     * instead of replacing the last one. Once the instance has stopped, a new one starts at 0.
     */
    int notificationId = 0;


    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int id)
    {
        super.onStart(intent, id);

        long WHEN = System.currentTimeMillis();
        notificationManager = (NotificationManager) getApplicationContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent1 = new Intent(getApplicationContext(), SplashScreen.class);
        PendingIntent pendingIntent;
        // With CLEAR_TOP and SINGLE_TOP, if SplashScreen is already in the task, the activities
        // above it are finished and that instance gets the intent in onNewIntent instead of being
        // recreated.
        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every start reuse one PendingIntent and
        // only refresh its intent, rather than create a new one.
        pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                intent1, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The channel id must match a channel registered with the system, or Android 8 and later
        // will not show the notification. The vibrate array is a delay followed by alternating on
        // and off times in milliseconds.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "Tamil_Notification_Channel")
                .setSmallIcon(R.drawable.app_bg)
                .setContentTitle(getApplicationContext().getString(R.string.app_name))
                .setContentText("Hey, Friends new tamil videos for you. Check out write now.")
                .setSound(alarmSound)
                .setAutoCancel(true).setWhen(WHEN)

                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});

         notificationManager.notify(notificationId, builder.build());
         notificationId++;
         // Posting is all a start does, so the service stops (unless a later start is pending).
         stopSelf(id);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

}
