/*
 * An activity that shows the story list for the title passed in the launching intent's "getTitle"
 * extra, hosting FragmentOne with that title as its "categoryName" argument. On creation it asks
 * PurchaseHelper for subscription purchases. If billing is not yet connected, the query is
 * deferred until onServiceConnected through isPurchaseQueryPending. An empty purchase history
 * loads an interstitial ad and marks the user as not purchased, and a back press then shows the ad
 * before finishing. The billing connection is ended in onDestroy.
 */
package valrobex.storiesenglish;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

import purchase.PurchaseHelper;

public class StoryListing extends AppCompatActivity {
    private ImageButton backButton;
    TextView textView;
    private String title = "";
    PurchaseHelper purchaseHelper;
    /**
     * Set when purchases are requested before billing connects; onServiceConnected runs the query
     * and clears the flag.
     */
    boolean isPurchaseQueryPending;
    InterstitialAd interstitialAd = null;
    /**
     * Becomes true only after an empty purchase history and decides whether a back press shows the
     * ad. Its default of false means no ad appears before the history answer arrives.
     */
    boolean isPurchaseNotDone;

    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int status) {
                Log.i("testTaG", "onServiceConnected: " + status);
                if (isPurchaseQueryPending) {
                    purchaseHelper.getPurchasedItems(BillingClient.SkuType.SUBS);
                    isPurchaseQueryPending = false;
                }
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> list) {
                for (SkuDetails details : list) {
                    Log.i("testTag", "onSkuQueryResponse-:" + details.toString());

                }
            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchaseList) {
                if (purchaseList.size() == 0) {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    isPurchaseNotDone = true;
                }

                // A purchase with the premium SKU clears the flag. A non-empty list without that
                // SKU leaves the flag at its current value.
                for (Purchase purchase : purchaseList) {
                    Log.i("testTag", purchase.getSku());
                    if (purchase.getSku().equals("stories_ads_free_premium_version")) {
                        isPurchaseNotDone = false;
                    }
                }

            }

            @Override
            public void onPurchasesUpdated(int status, List<Purchase> list) {
                Log.i("testTag", "onPurchasesUpdated: " + status);
            }
        };
    }

    /**
     * Queries subscription purchases right away when the helper is connected; otherwise it marks
     * the query pending for onServiceConnected.
     */
    public void loadPurchaseData() {
        if (purchaseHelper != null && purchaseHelper.isServiceConnected()) {
            purchaseHelper.getPurchasedItems(BillingClient.SkuType.SUBS);
        } else {
            isPurchaseQueryPending = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.storylisting);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // purchaseHelper is assigned before loadPurchaseData, which checks it for null and
        // connection state.
        purchaseHelper = new PurchaseHelper(this, getPurchaseHelperListener());
        loadPurchaseData();



        Bundle bundle = getIntent().getExtras();
        // The title from the "getTitle" extra reaches the fragment as "categoryName" through
        // setFragment.
        title = bundle.getString("getTitle");

        Fragment fragment_one = new FragmentOne();
        setFragment(fragment_one, title);

        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_storylisting_ad));


    }

    @Override
    public void onBackPressed() {
        // Shows the ad only when it has loaded and no premium purchase was seen. Its close
        // listener finishes the activity, so back still leaves the screen after the ad; in every
        // other case normal back handling runs.
        if (interstitialAd.isLoaded() && isPurchaseNotDone) {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    finish();
                }
            });
        } else
            super.onBackPressed();


    }

    /**
     * Arguments are attached before the transaction so the fragment can read "categoryName" when
     * it is created; replace swaps out whatever occupies frame_containerone.
     */
    protected void setFragment(Fragment fragment, String categoryName) {
        Bundle arguments = new Bundle();
        arguments.putString("categoryName", categoryName);
        fragment.setArguments(arguments);
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.replace(R.id.frame_containerone, fragment);
        ft.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the billing connection when the activity is destroyed; the null check covers the
        // case where onCreate never assigned the helper.
        if (purchaseHelper != null) {
            purchaseHelper.endConnection();
        }
    }

}
