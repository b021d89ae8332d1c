/*
 * Drives the favourites screen under Robolectric. Before each activity starts, the tests fill
 * storage through SharedPreference and the billing client's purchasesOwnedInTests list. They then
 * check the empty state, the story rows with an ad row, a refresh from the menu, the back button
 * and the ad-free premium path.
 */
package valrobex.storiesenglish;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    private final SharedPreference preference = new SharedPreference();

    /**
     * setup() runs the activity through create, start and resume. Idling the main looper then runs
     * the billing connection and history answers, which BillingClient posts there, so the purchase
     * state is settled before any assertion.
     */
    private static Favorites start() {
        Favorites activity = Robolectric.buildActivity(Favorites.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void addFavourites(int count) {
        for (int i = 1; i <= count; i++) {
            // Names count from 1, so a count of 4 stores "Story 1" to "Story 4".
            preference.addFavorite(RuntimeEnvironment.getApplication(), new StoryLi("Story " + i, "Text " + i, R.mipmap.ic_launcher, "About " + i));
        }
    }

    private static RecyclerView list(Favorites activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_viewfav);
        // RecyclerView creates row views only during layout, so without a measure and a 480 by
        // 1600 layout, findViewHolderForAdapterPosition would find nothing.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @After
    public void forgetPurchases() {
        // The list is static, so without this a purchase added by one test would make later tests
        // see the premium version.
        BillingClient.purchasesOwnedInTests.clear();
    }

    @Test
    public void withNoFavouritesShowsTheEmptyState() {
        Favorites activity = start();
        assertEquals(R.drawable.favoritelike, shadowOf(((ImageView) activity.findViewById(R.id.imageViewinfav)).getDrawable()).getCreatedFromResId());
        assertEquals("No Favorites Added Yet", ((TextView) activity.findViewById(R.id.favif)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.disclaimer)).getText().toString().startsWith("Please add stories as your favorites"));
    }

    @Test
    public void onlineFourFavouritesGiveFiveRowsWithALoadedAdAtThree() {
        // Four stories plus one ad give five rows: the ad takes position 3 (view type 1) and
        // pushes Story 4 down to position 4.
        addFavourites(4);
        RecyclerView list = list(start());
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(3));
        TextView adLabel = (TextView) ((ViewGroup) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.nativeAdView)).getChildAt(0);
        assertEquals("Ad", adLabel.getText().toString());
        assertEquals("Story 4", ((TextView) list.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.storyTitle)).getText().toString());
    }

    @Test
    public void refreshShowsAFavouriteAddedElsewhere() {
        ActivityController<Favorites> controller = Robolectric.buildActivity(Favorites.class).setup();
        // This favourite is added after the screen was built, so it only shows if the refresh menu
        // item rereads storage.
        addFavourites(1);
        shadowOf(controller.get()).clickMenuItem(R.id.refresh);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(controller.get());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Story 1", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.storyTitle)).getText().toString());
    }

    @Test
    public void backButtonFinishes() {
        Favorites activity = start();
        activity.findViewById(R.id.backbutton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withThePremiumPurchaseBackFinishesAtOnceWithNoAd() {
        // A history holding this product should clear isPurchaseNotDone, so back finishes straight
        // away instead of waiting on an interstitial.
        BillingClient.purchasesOwnedInTests.add(new Purchase("stories_ads_free_premium_version"));
        Favorites activity = start();
        assertFalse(activity.isPurchaseNotDone);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
