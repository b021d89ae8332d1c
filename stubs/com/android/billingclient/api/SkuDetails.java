/* Stand-in for the billing library's SkuDetails (not served by the registries here); nothing reads it. */
package com.android.billingclient.api;

public class SkuDetails {
}
