/* Stand-in for the Facebook Audience Network SDK: plain code for this app, not the real SDK. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * An empty banner view. loadAd answers on the main looper: onAdLoaded for a non-empty placement
 * id, onError with the no-fill code otherwise.
 */
public class AdView extends View implements Ad {

    private final String placementId;
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean fill = placementId != null && !placementId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adListener == null)
                return;
            if (fill)
                adListener.onAdLoaded(this);
            else
                adListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE));
        });
    }
}
