/*
 * Starts the launcher and checks three things: it lists the two categories of the stories file
 * with Animals first, tapping the second one starts StoryListing with "Kindness" under "getTitle",
 * and the favourites button starts Favorites.
 */
package valrobex.storiesenglish;

import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void listsCategoriesAndOpensThemAndFavorites() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ListView categories = home.findViewById(R.id.categories);
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("Animals", categories.getAdapter().getItem(0));

        shadowOf(categories).performItemClick(1);
        // getNextStartedActivity takes intents off a queue in launch order, so the second call
        // below sees the Favorites intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(StoryListing.class.getName(), started.getComponent().getClassName());
        assertEquals("Kindness", started.getStringExtra("getTitle"));

        home.findViewById(R.id.favoritesButton).performClick();
        assertEquals(Favorites.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
