/* Stand-in for the MoPub SDK: plain code written for this app, not the real SDK. */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {

    private MoPub() {
    }

    /** Reports onInitializationFinished on the main looper. There is nothing to set up. */
    public static void initializeSdk(Context context, SdkConfiguration configuration,
            final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.onInitializationFinished();
        });
    }
}
