package com.norvezo.common

import android.content.Context

/**
 * Hands out the application context that VApp gives it.
 */
class ContextHolder private constructor() {
    private var context: Context? = null

    fun set(context: Context) {
        // Keeps the application context, so a passed activity is not held.
        this.context = context.applicationContext
    }

    /**
     * Throws until set has been called.
     */
    fun get(): Context = context!!

    companion object {
        val instance = ContextHolder()
    }
}
