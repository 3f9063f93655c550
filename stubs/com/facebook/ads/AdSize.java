/* Stand-in for the Facebook Audience Network SDK: plain code for this app, not the real SDK. */
package com.facebook.ads;

/**
 * The banner sizes the app asks for. The stand-in never lays out an ad, so a size is only a name.
 */
public final class AdSize {

    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize();

    private AdSize() {
    }
}
