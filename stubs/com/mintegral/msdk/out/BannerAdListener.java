/* Stand-in for the Mintegral SDK: plain code written for this app, not the real SDK. */
package com.mintegral.msdk.out;

public interface BannerAdListener {

    void onLoadFailed(String message);

    void onLoadSuccessed();

    void onClick();

    void showFullScreen();

    void closeFullScreen();

    void onLeaveApp();

    void onLogImpression();
}
