/*
 * Reads and writes one boolean, the rated flag, in the private rate_prefs preferences file; each
 * Factory.get call wraps a new instance over that same file.
 */
package com.norvezo.common.feedback

import android.content.Context
import android.content.SharedPreferences

/**
 * The stored flag that tells whether the app has been rated.
 */
class RatePrefs private constructor(private val preferences: SharedPreferences) {

    /**
     * False until setRated has stored a value.
     */
    fun isRated(): Boolean = preferences.getBoolean(KEY_RATED, false)

    fun setRated(rated: Boolean) {
        // apply updates the in-memory values at once and writes to disk later, so an isRated that
        // follows sees the new value.
        preferences.edit().putBoolean(KEY_RATED, rated).apply()
    }

    object Factory {
        fun get(context: Context) = RatePrefs(context.getSharedPreferences("rate_prefs", Context.MODE_PRIVATE))
    }

    companion object {
        private const val KEY_RATED = "key_rated"
        /**
         * instance is the Factory object rather than a RatePrefs, so callers write
         * instance.get(context).
         */
        val instance = Factory
    }
}
