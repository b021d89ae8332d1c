/* Stand-in for the ad SDK's AdRequest (not served by the registries here); ad services are not rebuilt. */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
