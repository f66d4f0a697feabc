package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.Host;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    @Rule
    public Host.Server server = new Host.Server();

    @Test
    public void pageOneFillsTheGridWithAdSlotsAndPageTwoFollowsAtTheEnd() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final HomeFragment home = Host.fragment(main, HomeFragment.class);
        Host.until(() -> home.adapter != null && home.BindData.getChildCount() > 2);

        // 8 videos of artist 2 with ad slots at 0 and 5; slot 0 collapsed
        assertEquals(10, home.adapter.getItemCount());
        assertEquals(View.GONE, home.divNetwork.getVisibility());
        for (int position = 0; position < 10; position++) {
            assertEquals(position % 5 == 0 ? 2 : 0, home.adapter.getItemViewType(position));
        }
        View first = home.BindData.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Tere Bina Sad Status", ((TextView) first.findViewById(R.id.lblTitle)).getText().toString());
        assertEquals("15200 Views", ((TextView) first.findViewById(R.id.lblViews)).getText().toString());
        LinearLayout slot0 = home.BindData.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.linearNative);
        assertEquals(View.INVISIBLE, slot0.getVisibility());
        assertEquals(1, slot0.getLayoutParams().height);

        home.BindData.scrollToPosition(9);
        Host.until(() -> home.adapter.getItemCount() == 13);
        assertEquals("Judaai Sad Status", home.allVideos.get(8).getName());
        assertEquals("Khamoshi Sad Status", home.allVideos.get(11).getName());
        assertEquals("Empty Room Sad", home.allVideos.get(12).getName());
    }

    @Test
    public void offlineItShowsTheReloadPromptAndAsksNothing() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        HomeFragment.IsFirstTime = true;

        HomeFragment home = Host.fragment(Robolectric.buildActivity(MainActivity.class).setup().get(), HomeFragment.class);
        assertEquals(View.VISIBLE, home.divNetwork.getVisibility());
        assertEquals(View.VISIBLE, home.btnReload.getVisibility());
        assertNull(home.adapter);
    }
}
