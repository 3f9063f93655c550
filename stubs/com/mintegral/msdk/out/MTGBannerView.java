/* Stand-in for the Mintegral SDK: plain code written for this app, not the real SDK. */
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * An empty banner view. load() answers on the main looper: onLoadSuccessed for a non-empty unit
 * id, onLoadFailed otherwise.
 */
public class MTGBannerView extends View {

    private String unitId;
    private BannerAdListener listener;

    public MTGBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize bannerSize, String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        final boolean fill = unitId != null && !unitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null)
                return;
            if (fill)
                listener.onLoadSuccessed();
            else
                listener.onLoadFailed("no fill");
        });
    }
}
