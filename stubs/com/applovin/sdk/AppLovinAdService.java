/* Stand-in for the AppLovin SDK: plain code written for this app, not the real SDK. */
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Loads ads. Every load succeeds on the main looper with a new AppLovinAd, as a test ad would.
 */
public class AppLovinAdService {

    AppLovinAdService() {
    }

    public void loadNextAd(AppLovinAdSize adSize, final AppLovinAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.adReceived(new AppLovinAd());
        });
    }
}
