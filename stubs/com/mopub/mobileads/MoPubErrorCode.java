/* Stand-in for the MoPub SDK: plain code written for this app, not the real SDK. */
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL,
    INTERNAL_ERROR
}
