/*
 * Launches SplashScreen, waits until it starts another activity, and then builds MainActivity from
 * that intent by hand, because Robolectric only records started activities. It next waits until
 * the home grid holds cells with loaded thumbnails, prints the tabs and the titles on screen, and
 * draws the decor view into a PNG. Each wait goes through Host.until, which idles the main looper
 * so that work handed back from other threads can run.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.MainActivity;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.SplashScreen;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments.HomeFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (left out of the test run): the launcher activity in Robolectric
 * against the API replacement, on to the home screen; prints what it shows and saves a
 * screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Rule
    public Host.Server server = new Host.Server();

    @Test
    public void start() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        System.out.println("Started " + splash.getClass().getSimpleName());
        Host.until(() -> {
            // Each poll also advances the main looper by 100 ms, so posts delayed that long come
            // due sooner than with until's 10 ms steps alone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity takes the intent off the queue, where peekNextStartedActivity
        // only looked at it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("Then " + main.getClass().getSimpleName() + " (splash finishing: " + splash.isFinishing() + ")");

        // Host.fragment throws AssertionError when no HomeFragment is attached.
        final RecyclerView grid = Host.fragment(main, HomeFragment.class).getView().findViewById(R.id.BindData);
        // the thumbnails of the cells on screen are in (the replacement serves them)
        Host.until(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.imgThumbnail);
                if (thumbnail != null && thumbnail.getDrawable() == null) {
                    return false;
                }
            }
            // The loop above passes at once on an empty grid, so at least two children are
            // required before the wait can end.
            return grid.getChildCount() > 1;
        });

        TabLayout tabs = main.findViewById(R.id.tabLayout);
        System.out.println("Tabs: " + String.join(", ", MainActivity.TabName) + "; selected: " + MainActivity.TabName[tabs.getSelectedTabPosition()]);
        System.out.println("Home feed, first items:");
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView title = grid.getChildAt(i).findViewById(R.id.lblTitle);
            TextView views = grid.getChildAt(i).findViewById(R.id.lblViews);
            // Cells without a title view are skipped; views is read only for cells that have a
            // title, and it is taken to be present in those.
            if (title != null) {
                System.out.println("  " + title.getText() + " (" + views.getText() + ")");
            }
        }

        View screen = main.getWindow().getDecorView();
        // createBitmap throws when the width or height is zero, so this relies on the window
        // having been laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or
        // FileOutputStream throws FileNotFoundException.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
