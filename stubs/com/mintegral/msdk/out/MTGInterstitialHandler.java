/* Stand-in for the Mintegral SDK: plain code written for this app, not the real SDK. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/**
 * A full-screen ad that shows nothing. The unit id is read from the "unit_id" property. preload()
 * answers on the main looper like a test ad. show() after a successful load reports
 * onInterstitialShowSuccess then onInterstitialClosed at once, and uses the ad up. show() without
 * a loaded ad does nothing.
 */
public class MTGInterstitialHandler {

    private final String unitId;
    private InterstitialListener listener;
    private boolean loaded;

    public MTGInterstitialHandler(Context context, Map<String, Object> properties) {
        Object id = properties == null ? null : properties.get("unit_id");
        this.unitId = id == null ? null : id.toString();
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void preload() {
        final boolean fill = unitId != null && !unitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (listener == null)
                return;
            if (fill)
                listener.onInterstitialLoadSuccess();
            else
                listener.onInterstitialLoadFail("no fill");
        });
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        if (listener != null) {
            listener.onInterstitialShowSuccess();
            listener.onInterstitialClosed();
        }
    }
}
