/*
 * The application class: on creation it publishes itself as instance, initialises AppConfig, gives
 * itself to ContextHolder and registers TopActivity for every activity's lifecycle.
 */
package com.calveto.sleepmelody.app

import ads.TopActivity
import android.app.Application
import com.norvezo.common.ContextHolder

class VApp : Application() {

    override fun onCreate() {
        super.onCreate()
        // Set first, so instance is already there when the steps below run.
        instance = this
        AppConfig.init(this)
        ContextHolder.instance.set(this)
        registerActivityLifecycleCallbacks(TopActivity())
    }

    companion object {
        /**
         * Set in onCreate; null until the application has been created.
         */
        var instance: VApp? = null
            private set
    }
}
