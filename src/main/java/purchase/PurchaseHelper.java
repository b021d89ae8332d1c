/*
 * Connects a billing client as soon as it is built and relays three kinds of answer to one
 * PurchaseHelperListener: a successful setup, a successful purchase-history query and every
 * purchase update. serviceConnected is its only state of its own: a successful setup sets it, and
 * a service disconnect or endConnection clears it. Callers should wait for onServiceConnected
 * before calling getPurchasedItems, because a history query that the client answers as not ready
 * is dropped without telling the listener.
 */
package purchase;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

/**
 * Wraps the billing client: connects on creation and hands the connection, the purchase history
 * and purchase updates on to its listener.
 */
public class PurchaseHelper {

    private final BillingClient billingClient;
    private final PurchaseHelperListener listener;
    /**
     * Read by isServiceConnected; it stays false after a failed setup because only an OK setup
     * sets it.
     */
    private boolean serviceConnected;

    public PurchaseHelper(Activity activity, final PurchaseHelperListener listener) {
        this.listener = listener;
        billingClient = BillingClient.newBuilder(activity).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
                // Updates are passed on unfiltered, whatever the response code and even with a
                // null list.
                listener.onPurchasesUpdated(responseCode, purchases);
            }
        }).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                // A failed setup is neither recorded nor reported, so the listener's
                // onServiceConnected only ever sees OK.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    serviceConnected = true;
                    listener.onServiceConnected(responseCode);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                serviceConnected = false;
            }
        });
    }

    public boolean isServiceConnected() {
        return serviceConnected;
    }

    /** The history reaches onPurchasehistoryResponse only when the query succeeds. */
    public void getPurchasedItems(String skuType) {
        billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
            @Override
            public void onPurchaseHistoryResponse(int responseCode, List<Purchase> purchases) {
                if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
                    listener.onPurchasehistoryResponse(purchases);
                }
            }
        });
    }

    public void endConnection() {
        // Cleared before the connection ends so isServiceConnected reads false at once.
        serviceConnected = false;
        billingClient.endConnection();
    }

    public interface PurchaseHelperListener {
        void onServiceConnected(int resultCode);

        void onSkuQueryResponse(List<SkuDetails> skuDetailsList);

        void onPurchasehistoryResponse(List<Purchase> purchases);

        void onPurchasesUpdated(int resultCode, List<Purchase> purchases);
    }
}
