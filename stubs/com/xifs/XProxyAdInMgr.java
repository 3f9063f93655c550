/* Stand-in for an ad-mediation library: plain code written for this app, not the real library. */
package com.xifs;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ads.AdCallback;

/**
 * Loads and shows one interstitial per placement (adId = the placement name), trying the channels
 * in order. A slot is its bullet's loadCallback; load events after a success (some channels report
 * a failed show as a load failure) are ignored. Call it on the main thread.
 */
public final class XProxyAdInMgr {

    private static final List<XAdChannel> channels = new ArrayList<>();
    private static final Map<String, Slot> slots = new HashMap<>();

    private static final class Slot implements AdCallback {
        final XAdChannelBullet bullet;
        final List<XAdChannel> order = new ArrayList<>(channels);
        final AdCallback callback;
        int index;
        XAdChannel loadedBy;
        boolean showPending;

        Slot(String placement, AdCallback callback) {
            this.bullet = new XAdChannelBullet("interstitial", placement, null);
            this.callback = callback;
            bullet.loadCallback = this;
        }

        @Override
        public void onAdLoaded() {
            if (loadedBy != null)
                return;
            loadedBy = order.get(index);
            if (callback != null)
                callback.onAdLoaded();
            if (showPending)
                show(this);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            if (loadedBy != null)
                return;
            if (++index < order.size())
                order.get(index).load(bullet);
            else if (callback != null)
                callback.onAdFailedToLoad(errorCode);
        }
    }

    /** Replaces the channels used by later loads. */
    public static void setChannels(XAdChannel... newChannels) {
        channels.clear();
        Collections.addAll(channels, newChannels);
    }

    /** Starts a fresh load for the placement. The callback may be null. */
    public static void load(Activity activity, String placement, AdCallback callback) {
        Slot slot = new Slot(placement, callback);
        slots.put(placement, slot);
        if (!slot.order.isEmpty())
            slot.order.get(0).load(slot.bullet);
        else if (callback != null)
            callback.onAdFailedToLoad(-1);
    }

    /** Shows the placement's ad now if it has loaded, else as soon as its load completes. */
    public static void showAsync(Activity activity, String placement, AdCallback callback) {
        Slot slot = slots.get(placement);
        if (slot == null)
            return;
        slot.bullet.showCallback = callback;
        slot.showPending = true;
        if (slot.loadedBy != null)
            show(slot);
    }

    /** The slot is used up: a later showAsync finds nothing until the next load. */
    private static void show(Slot slot) {
        slots.remove(slot.bullet.adId, slot);
        slot.loadedBy.show(slot.bullet);
    }
}
