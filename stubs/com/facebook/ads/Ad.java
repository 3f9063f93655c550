/* Stand-in for the Facebook Audience Network SDK: plain code for this app, not the real SDK. */
package com.facebook.ads;

/**
 * Any ad object: the banner view or the interstitial. Listeners receive it with every event.
 */
public interface Ad {
}
