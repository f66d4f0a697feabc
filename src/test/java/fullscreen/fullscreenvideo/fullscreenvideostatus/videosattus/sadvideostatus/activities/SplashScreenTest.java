/*
 * Robolectric tests cover SplashScreen's start-up work: the daily reminder alarm it sets, the
 * delayed move to MainActivity, and the update prompt shown when the server's answer names another
 * version. Each test builds the activity with setup() under the Host.Server rule. The third test
 * replaces the rule's ApiServer with one fed a JSON body before the activity is built, so the
 * splash reads that answer. The update answer arrives asynchronously, so the tests wait with
 * Host.until before stepping the paused main looper or reading the dialog.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import apiserver.ApiServer;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.Host;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.MyReceiver;

import java.io.StringReader;
import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
    @Rule
    public Host.Server server = new Host.Server();

    @Test
    public void withNoUpdateItOpensHomeAfterThreeSecondsAndSetsTheDailyAlarm() throws Exception {
        final SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        AlarmManager alarms = (AlarmManager) splash.getSystemService(Context.ALARM_SERVICE);
        // The alarm is read back in the default time zone: it fires at 18:30 local time, repeats
        // every INTERVAL_DAY, and its PendingIntent targets MyReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        assertEquals(MyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // the update answer (same version) schedules the home screen 3000 ms ahead
        Host.until(() -> shadowOf(Looper.getMainLooper()).getLastScheduledTaskTime().toMillis() >= SystemClock.uptimeMillis() + 2900);
        // Idling 2900 ms stops short of the post, so nothing has started yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        // The next 100 ms brings the clock to exactly 3000 ms and runs the post.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent home = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The splash finishes itself after starting home, so the back key cannot return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void launchedAfterHalfPastSixItSetsTheFirstReminderForTomorrow() {
        // The default zone is saved so the finally block can restore it, since the other tests
        // read local times through it.
        TimeZone zone = TimeZone.getDefault();
        long now = Calendar.getInstance().getTimeInMillis();
        // a zone whose clock shows 21:00 now
        long offset = Math.floorMod(21 * AlarmManager.INTERVAL_HOUR - now % AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY);
        // floorMod gives the shift in [0, one day) that turns the UTC time of day into 21:00, and
        // shifts over 12 h are wrapped to negative. For example, at 06:00 UTC, 21 h − 6 h = 15 h,
        // which becomes −9 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > 12 * AlarmManager.INTERVAL_HOUR ? offset - AlarmManager.INTERVAL_DAY : offset), "Evening"));
        try {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            long trigger = shadowOf((AlarmManager) splash.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs();
            // At 21:00 local, today's 18:30 has passed, so the trigger must fall after now and
            // within a day, that is, tomorrow's 18:30, about 21.5 hours ahead.
            assertTrue(trigger > now);
            assertTrue(trigger < now + AlarmManager.INTERVAL_DAY);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void anotherVersionPromptsForTheUpdateTakesTheNewKeysAndOpensTheStore() throws Exception {
        // The rule's server is stopped and replaced before the activity is built, so the splash's
        // request gets the new body.
        server.api.stop();
        // The update entry is keyed by the app's own package name. versionCode 7 is taken as
        // another version, and redirectUrl names the package the store link will open.
        server.api = new ApiServer(new StringReader("{\"updates\": {\"" + RuntimeEnvironment.getApplication().getPackageName()
                + "\": {\"versionCode\": \"7\", \"api_key\": \"NEW_KEY\", \"param_key\": \"\", \"redirectUrl\": \"com.example.newer\"}}}"));
        // ParamKey is read before start, because the answer's empty param_key must leave it
        // unchanged while the non-empty api_key replaces ApiKey.
        String paramKey = SplashScreen.ParamKey;
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        // The dialog appears only after the asynchronous answer has been handled.
        Host.until(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Update App", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("NEW_KEY", SplashScreen.ApiKey);
        assertEquals(paramKey, SplashScreen.ParamKey);

        // Pressing the positive button opens the store page for the redirectUrl package and
        // finishes the splash; the idle runs anything the click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.newer", store.getDataString());
        assertTrue(splash.isFinishing());
    }
}
