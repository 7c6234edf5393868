/*
 * Reads and writes booleans and longs in the app's default SharedPreferences, looked up through
 * App.sContext on each call.
 */
package com.welrerel.mathematicss.utils

import android.content.SharedPreferences
import android.preference.PreferenceManager
import com.welrerel.mathematicss.App

/**
 * Key-value settings on the app's default SharedPreferences.
 */
object PreferencesUtil {

    private fun prefs(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.sContext)

    @JvmStatic
    fun getBoolean(key: String, def: Boolean = false): Boolean = prefs().getBoolean(key, def)

    @JvmStatic
    fun getLong(key: String, def: Long = 0): Long = prefs().getLong(key, def)

    @JvmStatic
    fun saveValue(key: String, value: Any) {
        val editor = prefs().edit()
        // Only Boolean and Long values are stored; any other type, an Int such as 5 included,
        // writes nothing, though apply still runs.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Long -> editor.putLong(key, value)
        }
        // apply writes to disk in the background, and the getters see the new value at once.
        editor.apply()
    }
}
