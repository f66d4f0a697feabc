package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments;

import static org.junit.Assert.assertEquals;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.Host;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PopularFragmentTest {
    @Rule
    public Host.Server server = new Host.Server();

    @Test
    public void popularTabListsTheMostViewedFirst() throws Exception {
        final PopularFragment popular = Host.fragment(Robolectric.buildActivity(MainActivity.class).setup().get(), PopularFragment.class);
        Host.until(() -> popular.adapter != null);

        List<String> names = new ArrayList<>();
        for (int position = 0; position < popular.allVideos.size(); position++) {
            if (position % 5 != 0) {
                names.add(popular.allVideos.get(position).getName());
            }
        }
        assertEquals(Arrays.asList("Pehla Pyaar Love Status", "Dance Floor Party", "Alone Night Sad Lines", "Funny Moments Status",
                "Last Goodbye Sad", "Tere Bina Sad Status", "Bhangra Beats Party", "Rain And Tears"), names);
    }
}
