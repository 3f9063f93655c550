/* Stand-in for the AppLovin SDK: plain code written for this app, not the real SDK. */
package com.applovin.sdk;

/**
 * A loaded ad. The stand-in's ads carry no content.
 */
public class AppLovinAd {

    AppLovinAd() {
    }
}
