/* Stand-in for the Mintegral SDK: plain code written for this app, not the real SDK. */
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * A full-screen video ad that plays nothing. load() answers on the main looper like a test ad:
 * onLoadSuccess then onVideoLoadSuccess for a non-empty unit id, onVideoLoadFail otherwise. show()
 * after a successful load reports onAdShow then onAdClose(true) at once, and uses the ad up.
 * show() without a loaded ad does nothing.
 */
public class MTGInterstitialVideoHandler {

    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean loaded;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    /** Accepted and ignored: the stand-in plays no sound. */
    public void playVideoMute(int muteMode) {
    }

    public void load() {
        final boolean fill = unitId != null && !unitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = fill;
            if (listener == null)
                return;
            if (fill) {
                listener.onLoadSuccess(unitId);
                listener.onVideoLoadSuccess(unitId);
            } else {
                listener.onVideoLoadFail("no fill");
            }
        });
    }

    public void show() {
        if (!loaded)
            return;
        loaded = false;
        if (listener != null) {
            listener.onAdShow();
            listener.onAdClose(true);
        }
    }
}
