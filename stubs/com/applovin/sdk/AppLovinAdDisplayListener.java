/* Stand-in for the AppLovin SDK: plain code written for this app, not the real SDK. */
package com.applovin.sdk;

public interface AppLovinAdDisplayListener {

    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
