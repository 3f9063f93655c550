/* Stand-in for the Facebook Audience Network SDK: plain code for this app, not the real SDK. */
package com.facebook.ads;

/**
 * Load and click events of an ad.
 */
public interface AdListener {

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
