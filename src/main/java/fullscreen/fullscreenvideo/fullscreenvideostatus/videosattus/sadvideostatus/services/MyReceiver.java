/*
 * Builds and posts the same reminder as MyAlarmService directly from a broadcast, without starting
 * a service. Each onReceive gets the NotificationManager from the given context, points the
 * notification at SplashScreen through a PendingIntent, and posts it under notificationId before
 * incrementing that id.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.SplashScreen;

public class MyReceiver extends BroadcastReceiver
{
    int notificationId = 0;

    @Override
    public void onReceive(Context context, Intent intent)
    {

        long WHEN = System.currentTimeMillis();
        NotificationManager notificationManager= (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent1 = new Intent(context, SplashScreen.class);
        // Only CLEAR_TOP is set, so an existing SplashScreen in the task is finished and recreated
        // rather than reused through onNewIntent.
        intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "Tamil_Notification_Channel")
                .setSmallIcon(R.drawable.app_bg)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("Hey, Friends new tamil videos for you. Check out write now.")
                .setSound(alarmSound)
                .setAutoCancel(true).setWhen(WHEN)

                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000});
        // A post with the same id as an earlier one replaces it. The increment only separates
        // posts handled by this same receiver object.
        notificationManager.notify(notificationId, builder.build());
        notificationId++;
    }

}
