/*
 * Keeps the app's user settings (sound, background process, startup and startup mode) in a private
 * SharedPreferences file. Each setting is a typed property whose getter and setter go through the
 * shared getValue and putValue helpers. init must run with a Context before any property is read
 * or written, because both helpers dereference preferences with !!. A missing key yields the
 * default passed in: sound on, the other two flags off, and Light for the mode.
 */
package com.calveto.sleepmelody.app

import ads.FlashMode
import android.content.Context
import android.content.SharedPreferences

object AppConfig {
    private var soundKey = "key_sound"
    private var backgroundProcessKey = "key_backgound_process"
    private var startupKey = "key_startup"
    private var startupModeKey = "key__startup_mode"

    private var preferences: SharedPreferences? = null
    fun init(context: Context) {
        preferences = context.
            getSharedPreferences("appconfig.xml", Context.MODE_PRIVATE)
    }
    var sound: Boolean
        get() = getValue(soundKey, true) as Boolean
        set(value) {
            putValue(soundKey, value)
        }
    var backgroundProcess: Boolean
        get() = getValue(backgroundProcessKey, false) as Boolean
        set(value) {
            putValue(backgroundProcessKey, value)
        }
    var startup: Boolean
        get() = getValue(startupKey, false) as Boolean
        set(value) {
            putValue(startupKey, value)
        }
    var startupMode:  FlashMode
        get() = FlashMode.valueOf(getValue(startupModeKey, FlashMode.Light.key) as String)
        set(value) {
            putValue(startupModeKey, value.key)
        }

    private fun putValue(key: String,value:Any) {
        val editor = preferences!!.edit()
        // A value whose type matches none of these branches writes nothing, though apply still
        // runs.
        when (value) {
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Set<*> -> editor.putStringSet(key, value as Set<String>)
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getter called right after sees the new value.
        editor.apply()
    }

    private fun getValue(key: String,default:Any):Any? {
        // The runtime type of the default picks the typed getter, so each property must pass a
        // default of the type it stores; any other type returns null.
        return when (default) {
            is String -> preferences!!.getString(key, default)
            is Int -> preferences!!.getInt(key, default)
            is Float -> preferences!!.getFloat(key, default)
            is Long -> preferences!!.getLong(key, default)
            is Boolean -> preferences!!.getBoolean(key, default)
            is Set<*> -> preferences!!.getStringSet(key, default as MutableSet<String>)
            else -> {null}
        }
    }
}
