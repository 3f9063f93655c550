/* Stand-in for the AppLovin SDK: plain code written for this app, not the real SDK. */
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

/**
 * Shows a loaded interstitial. The stand-in shows nothing: showAndRender reports adDisplayed then
 * adHidden at once. A null ad is ignored.
 */
public class AppLovinInterstitialAdDialog {

    private AppLovinAdDisplayListener displayListener;
    private AppLovinAdClickListener clickListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void setAdClickListener(AppLovinAdClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void showAndRender(AppLovinAd ad) {
        if (ad == null || displayListener == null)
            return;
        displayListener.adDisplayed(ad);
        displayListener.adHidden(ad);
    }
}
