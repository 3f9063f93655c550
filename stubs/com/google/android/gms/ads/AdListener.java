/* Stand-in for the Google Mobile Ads SDK: plain code written for this app, not the real SDK. */
package com.google.android.gms.ads;

/**
 * Events of a banner or interstitial. Every method is empty, so a listener overrides only what it
 * needs.
 */
public class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }
}
