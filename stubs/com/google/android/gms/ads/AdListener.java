/* Stand-in for the ad SDK's AdListener (not served by the registries here). */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
