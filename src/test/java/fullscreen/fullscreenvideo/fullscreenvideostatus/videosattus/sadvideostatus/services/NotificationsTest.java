/*
 * Checks that the reminder notification is posted both by the MyReceiver broadcast and by each
 * start of MyAlarmService.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads notification id 0 from the Robolectric shadow of the notification manager, then checks
     * its title and that its content intent opens SplashScreen.
     */
    void assertReminderPosted() {
        Notification reminder = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("Sad Video Status", reminder.extras.getString(Notification.EXTRA_TITLE));
        Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), opens.getComponent().getClassName());
    }

    @Test
    public void theAlarmBroadcastPostsTheReminder() {
        app.sendBroadcast(new Intent(app, MyReceiver.class));
        // The explicit broadcast is delivered through the main looper, so the looper must be idled
        // before the notification exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertReminderPosted();
    }

    @Test
    public void theAlarmServicePostsTheReminderOnEachStart() {
        // startCommand runs onStartCommand at once with flags 0 and start id 1, so no idling is
        // needed here.
        Robolectric.buildService(MyAlarmService.class).create().startCommand(0, 1);
        assertReminderPosted();
    }
}
