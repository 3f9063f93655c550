/* Stand-in for an ad-mediation library: plain code written for this app, not the real library. */
package com.xifs;

import android.view.ViewGroup;

import ads.AdCallback;

/**
 * One ad slot handed to a channel: what to load, the loaded ad, where to show a banner, and the
 * callbacks for load and show events (either may be null).
 */
public class XAdChannelBullet {

    public String adType;
    public String adId;
    public String adSize;
    public Object ad;
    public ViewGroup viewGroup;
    public AdCallback loadCallback;
    public AdCallback showCallback;

    public XAdChannelBullet() {
    }

    public XAdChannelBullet(String adType, String adId, String adSize) {
        this.adType = adType;
        this.adId = adId;
        this.adSize = adSize;
    }
}
