/*
 * Checks the ad flag stored by SaveData end to end. With it on, MainActivity gets a banner,
 * HomeFragment's grid fills the native slot at position 5 but not at 0, and the tenth video open
 * shows an interstitial dialog. With it off, no banner, slot ad or dialog appears.
 * GetServices.ShowAd is the shared open counter, which the tests set directly and read back. The
 * main looper is idled before each dialog check because the stub interstitial reports loading
 * through a posted task.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.facebook.ads.AdView;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.Host;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.MainActivity;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments.HomeFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public Host.Server server = new Host.Server();

    /**
     * Returns the native ad container of the cell at position; the view holder is null until that
     * cell is laid out, so callers wait for it first.
     */
    static LinearLayout slot(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.linearNative);
    }

    @Test
    public void withTheFlagSetBannerNativeSlotsAndEveryTenthOpenShowAds() throws Exception {
        // Set before the activity is built, since the banner is checked right after setup.
        SaveData.setIsAd(RuntimeEnvironment.getApplication(), true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(((LinearLayout) main.findViewById(R.id.AdLinear)).getChildAt(0) instanceof AdView);

        final RecyclerView grid = Host.fragment(main, HomeFragment.class).getView().findViewById(R.id.BindData);
        Host.until(() -> grid.findViewHolderForAdapterPosition(1) != null);
        // Position 0 keeps an empty native slot even with ads on.
        assertEquals(0, slot(grid, 0).getChildCount());
        GetServices.ShowAd = 0;
        // Nine opens from a count of 0 show no dialog; the tenth below opens one, and the count
        // returns to 0.
        for (int open = 1; open < 10; open++) {
            grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, GetServices.ShowAd);

        // Position 5 is scrolled into view before its slot is read, because slot() needs a
        // laid-out holder.
        grid.scrollToPosition(5);
        Host.until(() -> grid.findViewHolderForAdapterPosition(5) != null);
        assertTrue(slot(grid, 5).getChildAt(0) instanceof AdView);
    }

    @Test
    @Config(qualifiers = "h1200dp") // an empty ad slot has no height: the whole page is in view
    public void withTheFlagOffNoAdShows() throws Exception {
        SaveData.setIsAd(RuntimeEnvironment.getApplication(), false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.AdLinear)).getChildCount());

        final RecyclerView grid = Host.fragment(main, HomeFragment.class).getView().findViewById(R.id.BindData);
        Host.until(() -> grid.findViewHolderForAdapterPosition(5) != null);
        assertEquals(0, slot(grid, 5).getChildCount());
        // Starts the counter at 10, as many opens as made the first test show its interstitial.
        // Selecting the third tab then opens no dialog with the flag off, yet the count is still
        // reset to 0.
        GetServices.ShowAd = 10;
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, GetServices.ShowAd);
    }
}
