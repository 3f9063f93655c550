/* Stand-in for the MoPub SDK: plain code written for this app, not the real SDK. */
package com.mopub.common;

public interface SdkInitializationListener {

    void onInitializationFinished();
}
