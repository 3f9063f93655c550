/* Stand-in for the AppLovin SDK: plain code written for this app, not the real SDK. */
package com.applovin.sdk;

/**
 * The ad sizes the app asks for.
 */
public enum AppLovinAdSize {
    BANNER,
    INTERSTITIAL
}
