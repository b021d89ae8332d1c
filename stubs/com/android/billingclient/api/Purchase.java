/* Stand-in for the billing library's Purchase (not served by the registries here): just its SKU. */
package com.android.billingclient.api;

public class Purchase {
    private final String sku;

    public Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
