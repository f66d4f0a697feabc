package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import apiserver.ApiServer;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services.GetClient;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

/**
 * Test helpers: the API replacement around each test, and waiting for work that other threads
 * (loopj, Glide, the download poller) hand back to the main looper.
 */
public final class Host {
    private Host() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            // a few ms of the host's clock, so that layout frames run too
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    /** The page of the given class among the activity's fragments. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Starts the replacement in the test's sandbox (after Robolectric set its TLS up). */
    public static class Server extends ExternalResource {
        public ApiServer api;

        @Override
        protected void before() throws Throwable {
            api = ApiServer.start();
        }

        @Override
        protected void after() {
            // no answer of this test reaches the next one
            GetClient.MyClient().cancelAllRequests(true);
            api.stop();
        }
    }
}
