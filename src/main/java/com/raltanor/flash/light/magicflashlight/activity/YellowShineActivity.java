/*
 * Blinks an image over the whole window through ScreenLight each time the screen starts, saves the
 * screen brightness when it is created and restores it when it stops. On finish it asks the ad
 * manager to load and then show the "back" placement.
 */
package com.raltanor.flash.light.magicflashlight.activity;

import ads.ScreenLight;

import android.os.Bundle;

import com.calveto.sleepmelody.base.BaseActivity;
import com.xifs.XProxyAdInMgr;

/**
 * Yellow rotating warning light
 */

public final class YellowShineActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved once at creation, so it holds the brightness from before this screen changed it.
        ScreenLight.INSTANCE.saveBrightness(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start, including a return after onStop stopped the light.
        ScreenLight.INSTANCE.startBlinkImage(this, getWindow().getDecorView());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Comes after super.onStop, which has already run BaseActivity's onReleaseResources.
        ScreenLight.INSTANCE.restoreBrightness(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Load and showAsync are called back to back with no callbacks; the show waits for the
        // load to finish.
        XProxyAdInMgr.load(this, "back", null);
        XProxyAdInMgr.showAsync(this, "back", null);
    }
}
