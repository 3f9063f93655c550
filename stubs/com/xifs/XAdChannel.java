/* Stand-in for an ad-mediation library: plain code written for this app, not the real library. */
package com.xifs;

/**
 * One ad network. load() reports through bullet.loadCallback and stores the ready ad in
 * bullet.ad; show() displays it and reports through bullet.showCallback.
 */
public abstract class XAdChannel {

    public abstract void load(XAdChannelBullet bullet);

    public abstract void show(XAdChannelBullet bullet);
}
