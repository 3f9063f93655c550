/* Stand-in for the AppLovin SDK: plain code written for this app, not the real SDK. */
package com.applovin.sdk;

public interface AppLovinAdClickListener {

    void adClicked(AppLovinAd ad);
}
