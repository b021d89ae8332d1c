/*
 * Checks the values SharedPreference stores, against a fresh Robolectric application: the
 * day/night mode, two review flags and the favourites list.
 */
package valrobex.storiesenglish;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreference preference = new SharedPreference();

    @Test
    public void modeStartsAtDayOnlyOnceAndThenToggles() {
        // Toggling before any mode is stored leaves it unset. addMode only writes "day" when
        // nothing is stored, so the second addMode keeps "night".
        preference.changeMode(context);
        assertNull(preference.fetchMode(context));
        preference.addMode(context);
        assertEquals("day", preference.fetchMode(context));
        preference.changeMode(context);
        assertEquals("night", preference.fetchMode(context));
        preference.addMode(context);
        assertEquals("night", preference.fetchMode(context));
        preference.changeMode(context);
        assertEquals("day", preference.fetchMode(context));
    }

    @Test
    public void reviewFlagsStartFalseAndToggleApart() {
        // The two flags are stored separately and each update flips only its own flag: review goes
        // false, true, false, while done goes from false to true.
        assertFalse(preference.fetchStatusOfReview(context));
        preference.updateReviewStatus(context);
        assertTrue(preference.fetchStatusOfReview(context));
        assertFalse(preference.fetchStatusOfReviewDone(context));
        preference.updateReviewDoneStatus(context);
        preference.updateReviewStatus(context);
        assertFalse(preference.fetchStatusOfReview(context));
        assertTrue(preference.fetchStatusOfReviewDone(context));
    }

    @Test
    public void removeFavoriteDropsOnlyThatName() {
        // Before the first add there is no list at all, not an empty one.
        assertNull(preference.getFavorites(context));
        preference.addFavorite(context, new StoryLi("Fox", "a", R.mipmap.ic_launcher, "a"));
        preference.addFavorite(context, new StoryLi("The Fox and Crow", "b", R.mipmap.ic_launcher, "b"));
        preference.addFavorite(context, new StoryLi("Lion", "c", R.mipmap.ic_launcher, "c"));
        // Removal matches the whole name: "The Fox and Crow" contains "Fox" but stays, and the two
        // remaining stories keep the order they were added in.
        preference.removeFavorite(context, new StoryLi("Fox", "a", R.mipmap.ic_launcher, "a"));
        List<StoryLi> favourites = preference.getFavorites(context);
        assertEquals(2, favourites.size());
        assertEquals("The Fox and Crow", favourites.get(0).getName());
        assertEquals("Lion", favourites.get(1).getName());
    }
}
