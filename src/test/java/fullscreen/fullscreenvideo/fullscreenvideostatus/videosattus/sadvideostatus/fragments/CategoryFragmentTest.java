/*
 * A Robolectric test covers CategoryFragment on the Category tab. It checks the language list and
 * category grid the fragment fills, the thumbnails it loads, and the Categoryactivity intents its
 * items start. The texts helper reads one TextView from each adapter position in order. Because it
 * needs a bound holder at each position, it suits lists short enough to be laid out at once, like
 * the five languages and eight categories here.
 */
package fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.R;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.Host;
import fullscreen.fullscreenvideo.fullscreenvideostatus.videosattus.sadvideostatus.activities.Categoryactivity;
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
public class CategoryFragmentTest {
    @Rule
    public Host.Server server = new Host.Server();

    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // A position without a bound holder would make findViewHolderForAdapterPosition return
            // null and throw here.
            texts.add(((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }

    @Test
    public void languagesAndCategoriesOpenTheirListsWithTheirIds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = Host.fragment(main, CategoryFragment.class).getView();
        RecyclerView languages = page.findViewById(R.id.recycler_view);
        final RecyclerView categories = page.findViewById(R.id.AlldatarecyclerView);
        // The celebrity list is hidden on this page.
        assertEquals(View.GONE, page.findViewById(R.id.AllcelebrityrecyclerView).getVisibility());

        assertEquals(Arrays.asList("Hindi", "English", "Punjabi", "Gujarati", "Marathi"), texts(languages, R.id.languagename));
        assertEquals(Arrays.asList("Love & Romantic", "Sad", "Dance & Party", "Dialogue", "Funny", "Attitude", "Devotional", "Cover"),
                texts(categories, R.id.catname));
        // Thumbnails load asynchronously, so the wait ends only when all eight category cells show
        // a drawable.
        Host.until(() -> {
            for (int position = 0; position < 8; position++) {
                if (((ImageView) categories.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });

        // English at position 1 sends catname "4" and is_lang "no", so the ids do not follow list
        // order.
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent english = shadowOf(main).getNextStartedActivity();
        assertEquals(Categoryactivity.class.getName(), english.getComponent().getClassName());
        assertEquals("4", english.getStringExtra("catname"));
        assertEquals("no", english.getStringExtra("is_lang"));

        // The click goes to the catname text, not the whole cell; Sad at position 1 sends catname
        // "2" and is_lang "yes".
        categories.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.catname).performClick();
        Intent sad = shadowOf(main).getNextStartedActivity();
        assertEquals(Categoryactivity.class.getName(), sad.getComponent().getClassName());
        assertEquals("2", sad.getStringExtra("catname"));
        assertEquals("yes", sad.getStringExtra("is_lang"));
    }
}
