/* Stand-in for the Google Mobile Ads SDK: plain code written for this app, not the real SDK. */
package com.google.android.gms.ads;

/**
 * The banner sizes the app asks for. The stand-in never lays out an ad, so a size is only a name.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
