/* Stand-in for the Mintegral SDK: plain code written for this app, not the real SDK. */
package com.mintegral.msdk.out;

public interface InterstitialListener {

    void onInterstitialLoadSuccess();

    void onInterstitialLoadFail(String errorMessage);

    void onInterstitialShowSuccess();

    void onInterstitialShowFail(String errorMessage);

    void onInterstitialClosed();

    void onInterstitialAdClick();
}
