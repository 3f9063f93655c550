/*
 * Keeps the screen white while visible. onCreate saves the current brightness, each onStart
 * applies the white screen to the window's decor view, and each onStop restores the saved value,
 * so the save in onCreate must come before the first start. finish also requests the "back"
 * placement through XProxyAdInMgr.
 */
package com.raltanor.flash.light.magicflashlight.activity;

import ads.ScreenLight;

import android.os.Bundle;
import android.view.View;

import com.calveto.sleepmelody.base.BaseActivity;
import com.xifs.XProxyAdInMgr;

import java.util.HashMap;

/**
 * 白色常亮
 */

public final class WhiteKeepingActivity extends BaseActivity {


    @Override
    public void onLoadExtras() {

    }

    @Override
    public void onReleaseResources() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saving happens only once, so every restore after a later stop returns to the brightness
        // from before this screen opened.
        super.onCreate(savedInstanceState);

        // 保存亮度
        ScreenLight.INSTANCE.saveBrightness(WhiteKeepingActivity.this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 设置白色常亮屏幕: each start, including a return after onStop gave the brightness back.
        ScreenLight.INSTANCE.setWhiteScreen(this, getWindow().getDecorView());
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 恢复亮度
        ScreenLight.INSTANCE.restoreBrightness(this);
    }

    @Override
    public void finish() {
        // super.finish runs first, then the load and asynchronous show of the "back" placement.
        super.finish();
        XProxyAdInMgr.load(this, "back", null);
        XProxyAdInMgr.showAsync(this, "back", null);
    }


    @Override
    public View findCachedView(int resId) {
        // No content layout is set here, so lookups search the window's own view hierarchy, and a
        // miss stores null and is retried.
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(resId);
        if (view == null) {
            view = this.findViewById(resId);
            this.viewCache.put(resId, view);
        }

        return view;
    }


    private HashMap<Integer, View> viewCache;

}
