/*
 * Shows the user's favourite stories in a RecyclerView, with native ad rows inserted at a spacing
 * chosen by network state, and gates an interstitial ad on subscription state. onCreate reads
 * favourites from SharedPreference and builds a display list plus a matching viewTypes array with
 * the same spacing rule, then hands both to CA. PurchaseHelper reports subscription purchases
 * asynchronously; the interstitial is loaded only when none are found, and onBackPressed shows it
 * before closing. The refresh menu item recreates the activity to rebuild the list.
 */
package valrobex.storiesenglish;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import purchase.PurchaseHelper;

public class Favorites extends AppCompatActivity {
    private List<StoryLi> storyList;
    private CA adapter;
    private RecyclerView recyclerView;
    private ImageButton backButton;
     /**
      * Ad spacing read by both the list builder and the viewTypes loop. It is static, but onCreate
      * always sets it before either loop runs.
      */
     private static int whereToLoadAd = 10000;
    private ImageView iV;
    private TextView favIf,disclaimer;
    InterstitialAd interstitialAd = null;
    /**
     * isPurchaseNotDone stays false until the purchase history callback reports an empty list.
     * isPurchaseQueryPending defers the query until the billing service connects.
     */
    boolean isPurchaseNotDone,isPurchaseQueryPending;
    PurchaseHelper purchaseHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_favorites);
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        SharedPreference sp = new SharedPreference();
        // Asks SharedPreference to drop a StoryLi built from these dummy values before the
        // favourites are read below.
        sp.removeFavorite(this,new StoryLi("Dummy","dummy",R.mipmap.ic_launcher,"dummydesc"));

        purchaseHelper = new PurchaseHelper(this,getPurchaseHelperListener());
        // Runs after purchaseHelper exists. If the billing service is not connected yet, the query
        // is deferred to onServiceConnected.
        loadPurchaseData();

        backButton = findViewById(R.id.backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Favorites.this.finish();
            }
        });
        iV = findViewById(R.id.imageViewinfav);
        favIf = findViewById(R.id.favif);
        disclaimer = findViewById(R.id.disclaimer);

        // Online, an ad slot falls on every third position from 3 on; offline, the first slot is
        // position 10000.
        if(networkAvailable())
        {
            whereToLoadAd = 3;
        }
        else {
            whereToLoadAd = 10000;
        }

        storyList = new ArrayList<>();

        try {
            List<StoryLi> storyLis = sp.getFavorites(getApplicationContext());
            if (!storyLis.isEmpty()) {

                {
                    int j = 0;
                    int i = 0;
                    // j counts list positions, i counts favourites; ad slots don't consume a favourite
                    while (i < storyLis.size()) {
                        if (j > 1 && j % whereToLoadAd == 0) {
                            StoryLi story = new StoryLi("Stories below", "Check stories below", R.mipmap.ic_launcher, "more stories below");
                            storyList.add(story);
                        } else {
                            StoryLi story = new StoryLi(storyLis.get(i).getName(), storyLis.get(i).getContent(), storyLis.get(i).getThumbnail(), storyLis.get(i).getDescription());
                            storyList.add(story);
                            i++;
                        }
                        j++;
                    }
                }
            }

        }catch (Exception e){}

        // Uses the same j > 1 and modulo rule as the loop above, so position 3 in the trace is
        // marked NATIVE_AD and its placeholder is never shown as a story. The list must stay
        // shorter than this array for CA.getItemViewType to work.
        int viewTypes[]=new int[100000];
        for(int g=0;g<100000;g++)
        {
            if(g>1&&g%whereToLoadAd==0) {

                viewTypes[g]=CA.NATIVE_AD;
            }
            else{
                viewTypes[g]=CA.ITEM;
            }
        }
        recyclerView = findViewById(R.id.recycler_viewfav);

        adapter = new CA(this,storyList,"",viewTypes);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The two checks are exclusive; only the empty case also swaps the image and the heading.
        if(!storyList.isEmpty())
        {
            disclaimer.setText("Please press on the above Refresh option after selecting add/remove favorites option to refresh the below list.");
        }
        if(storyList.isEmpty())
        {
            iV.setImageResource(R.drawable.favoritelike);
            disclaimer.setText("Please add stories as your favorites to see it here. Enjoy reading stories... ");
            favIf.setText("No Favorites Added Yet");
        }

        // Created here but loaded only in onPurchasehistoryResponse, so it stays unloaded until
        // billing reports no purchases.
        interstitialAd = new InterstitialAd(getApplicationContext());
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_favorites_ad));
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        final MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.favoritesmenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.refresh) {

            // recreate reruns onCreate, which rereads the stored favourites and rebuilds the list
            // and view types.
            super.recreate();
            Toast.makeText(getApplicationContext(),"Refresh Done",Toast.LENGTH_LONG).show();
        }


        return super.onOptionsItemSelected(item);
    }

    public boolean networkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network and counts as offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // This only rebinds the existing storyList; it does not reread favourites.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed(){
        // Needs both a loaded ad and a confirmed empty purchase history; otherwise back behaves
        // normally. When the ad shows, finishing waits for its close callback.
        if(interstitialAd.isLoaded() && isPurchaseNotDone)
        {
            interstitialAd.show();
            interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Favorites.this.finish();
                }
            });
        }
        else {
            super.onBackPressed();
        }
    }


    public PurchaseHelper.PurchaseHelperListener getPurchaseHelperListener() {
        return new PurchaseHelper.PurchaseHelperListener() {
            @Override
            public void onServiceConnected(int resultCode) {
                Log.i("testTaG", "onServiceConnected: " + resultCode);
                // Runs, once, the subscription query that loadPurchaseData deferred, then clears
                // the flag.
                if (isPurchaseQueryPending) {
                    purchaseHelper.getPurchasedItems(BillingClient.SkuType.SUBS);
                    isPurchaseQueryPending = false;
                }
            }

            @Override
            public void onSkuQueryResponse(List<SkuDetails> skuDetailsList) {
                for (SkuDetails oneItem : skuDetailsList) {
                    Log.i("testTag", "onSkuQueryResponse-:" + oneItem.toString());
                }
            }

            @Override
            public void onPurchasehistoryResponse(List<Purchase> purchases) {

                // Only an empty history loads the interstitial and sets isPurchaseNotDone true. A
                // non-empty history never sets it true, and a purchase with the premium SKU sets
                // it false.
                if(purchases.size()==0)
                {AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    isPurchaseNotDone = true;
                }
                for (Purchase purchase : purchases) {

                    Log.i("testTag", purchase.getSku());
                    if(purchase.getSku().equals("stories_ads_free_premium_version"))
                    {
                        isPurchaseNotDone = false;

                    }}


            }

            @Override
            public void onPurchasesUpdated(int resultCode, List<Purchase> purchases) {
                Log.i("testTag", "onPurchasesUpdated: " + resultCode);
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the billing connection opened through PurchaseHelper.
        if (purchaseHelper != null) {
            purchaseHelper.endConnection();
        }
    }

    public void loadPurchaseData() {
        if (purchaseHelper != null && purchaseHelper.isServiceConnected()) {
            purchaseHelper.getPurchasedItems(BillingClient.SkuType.SUBS);
        }else {
            isPurchaseQueryPending = true;
        }
    }

}
