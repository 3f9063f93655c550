/* Stand-in for the Google Mobile Ads SDK: plain code written for this app, not the real SDK. */
package com.google.android.gms.ads;

/**
 * A load request. The stand-in serves only test ads, so the test-device ids are accepted and
 * ignored.
 */
public class AdRequest {

    /** The error code passed to onAdFailedToLoad when no ad is available. */
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
