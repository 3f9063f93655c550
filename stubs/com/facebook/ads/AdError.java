/* Stand-in for the Facebook Audience Network SDK: plain code for this app, not the real SDK. */
package com.facebook.ads;

/**
 * The reason a load failed, passed to AdListener.onError.
 */
public class AdError {

    /** The code used when no ad is available. */
    static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;

    public AdError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
