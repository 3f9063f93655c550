/* Stand-in for the Facebook Audience Network SDK: plain code for this app, not the real SDK. */
package com.facebook.ads;

/**
 * AdListener plus the display events of an interstitial.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
