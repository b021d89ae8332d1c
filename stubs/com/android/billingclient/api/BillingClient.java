/*
 * Stand-in for the billing library's BillingClient (not served by the registries here); billing
 * services are not rebuilt. It answers on the main looper, as the real service does: the
 * connection succeeds and the purchase history is empty (unpaid), unless a test itself has
 * put a purchase into purchasesOwnedInTests.
 */
package com.android.billingclient.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BillingClient {

    /** Filled only by a test's own call. */
    public static final List<Purchase> purchasesOwnedInTests = new ArrayList<>();

    public static final class SkuType {
        public static final String SUBS = "subs";
    }

    public static final class BillingResponse {
        public static final int OK = 0;
        public static final int SERVICE_DISCONNECTED = -1;
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient() {
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public Builder setListener(PurchasesUpdatedListener listener) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient();
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void queryPurchaseHistoryAsync(String skuType, final PurchaseHistoryResponseListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (ready) {
                    listener.onPurchaseHistoryResponse(BillingResponse.OK, new ArrayList<>(purchasesOwnedInTests));
                } else {
                    listener.onPurchaseHistoryResponse(BillingResponse.SERVICE_DISCONNECTED, null);
                }
            }
        });
    }

    public void endConnection() {
        ready = false;
    }
}
