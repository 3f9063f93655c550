package com.calveto.sleepmelody.base

import android.app.Activity
import android.os.Bundle
import android.view.View

/**
 * Calls onLoadExtras when the screen is created and onReleaseResources when it stops. initViews
 * and initData are for subclasses to call once their content view is set.
 */
abstract class BaseActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate but before the subclass sets its content view.
        onLoadExtras()
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, so whatever it frees must be reloadable when the screen returns.
        onReleaseResources()
    }

    open fun onLoadExtras() {}

    open fun onReleaseResources() {}

    open fun initViews() {}

    open fun initData() {}

    open fun findCachedView(resId: Int): View = findViewById(resId)
}
