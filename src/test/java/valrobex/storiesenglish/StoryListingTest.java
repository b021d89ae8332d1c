/*
 * Opens StoryListing for the "Animals" category and works through its rows: the row fields, the
 * overflow menu's favourite and read toggles, opening a story, and leaving through back while
 * unpaid. Rows are found after a forced layout, and menu items are found by their text in the
 * popup's list.
 */
package valrobex.storiesenglish;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoryListingTest {

    private final SharedPreference preference = new SharedPreference();

    private StoryListing start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoryListing.class).putExtra("getTitle", "Animals");
        StoryListing activity = Robolectric.buildActivity(StoryListing.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A fixed 480 by 1600 layout makes RecyclerView create the rows, so a view holder can be found
     * by its position.
     */
    private static View row(StoryListing activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Always acts on row 0. The popup's content view wraps its ListView in other views, so the
     * loop descends through first children until it reaches the list. Idling afterwards runs the
     * work the choice posted.
     */
    private static void chooseFromRowMenu(StoryListing activity, String item) {
        row(activity, 0).findViewById(R.id.overfloww).performClick();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        while (!(content instanceof ListView)) {
            content = ((ViewGroup) content).getChildAt(0);
        }
        shadowOf((ListView) content).clickFirstItemContainingText(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheCategorysStories() {
        StoryListing activity = start();
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // The Animals category of the stories file has three stories.
        assertEquals(3, list.getAdapter().getItemCount());
        View row = row(activity, 0);
        assertEquals("The Fox and the Crow", text(row, R.id.storyTitle));
        assertEquals("A clever fox and a proud crow.", text(row, R.id.descriptionfewchars));
        // A story not yet marked read shows "Unread".
        assertEquals("Unread", text(row, R.id.count));
    }

    @Test
    public void rowMenuTogglesFavourite() {
        StoryListing activity = start();
        chooseFromRowMenu(activity, "Add/remove favourite");
        List<StoryLi> favourites = preference.getFavorites(activity);
        assertEquals(1, favourites.size());
        assertEquals("The Fox and the Crow", favourites.get(0).getName());

        // Choosing the same item a second time removes the story again, leaving an empty list
        // rather than the null seen before any favourite was ever stored.
        chooseFromRowMenu(activity, "Add/remove favourite");
        assertTrue(preference.getFavorites(activity).isEmpty());
    }

    @Test
    public void rowMenuTogglesReadStatus() {
        StoryListing activity = start();
        chooseFromRowMenu(activity, "Mark read/unread");
        // Each toggle flips row 0's label between "Read" and "Unread".
        assertEquals("Read", text(row(activity, 0), R.id.count));

        chooseFromRowMenu(activity, "Mark read/unread");
        assertEquals("Unread", text(row(activity, 0), R.id.count));
    }

    @Test
    public void tapOnTitleOpensTheStory() {
        StoryListing activity = start();
        // Row 1 is the second Animals story. Tapping its title passes the title and text on as
        // "getTitle" and "storycontent", the extras MainActivity reads.
        row(activity, 1).findViewById(R.id.storyTitle).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("The Lion and the Mouse", started.getStringExtra("getTitle"));
        assertTrue(started.getStringExtra("storycontent").startsWith("A lion caught a little mouse."));
    }

    @Test
    public void backShowsTheInterstitialWhenUnpaidAndFinishesWhenItCloses() {
        StoryListing activity = start();
        // While unpaid, back first shows the interstitial and leaves the activity open. The
        // activity finishes only when the ad closes, which happens once the main looper is idled.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
