/*
 * Shows a bare screen built in code. onCreate installs an empty LinearLayout, and every onResume
 * appends another TextView reading "onResume". findCachedView caches findViewById results by id in
 * a lazily created map.
 */
package com.raltanor.flash.light.magicflashlight.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calveto.sleepmelody.base.BaseActivity;

import java.util.HashMap;

public final class PieceActivity extends BaseActivity {

    private LinearLayout layout;


    @Override
    public void onLoadExtras() {

    }

    @Override
    public void onReleaseResources() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 视图需在 Context 可用后创建
        layout = new LinearLayout(this);
        setContentView(layout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The layout persists across resumes, so after the second resume it shows two lines.
        TextView test = new TextView(this);
        test.setText("onResume");
        layout.addView(test);
    }


    @Override
    public View findCachedView(int resId) {
        // A missing id stores null, so it is searched again on each call.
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
