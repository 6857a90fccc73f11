/*
 * Wraps one private SharedPreferences file named "MakeALive". setContext must run before any read
 * or write, or the lateinit field throws.
 */
package com.gallelio.makealive.util

import android.content.Context
import android.content.SharedPreferences

/**
 * Key-value storage that outlives the app process (the app's shared preferences).
 */
object LocalStorageKMM {
    private lateinit var preferences: SharedPreferences

    fun setContext(context: Context) {
        preferences = context.getSharedPreferences("MakeALive", Context.MODE_PRIVATE)
    }

    fun getString(key: String): String? = preferences.getString(key, null)

    fun getBool(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    /**
     * apply makes the value visible to reads at once but may write it to disk later.
     */
    fun put(key: String, value: String) {
        preferences.edit().putString(key, value).apply()
    }

    fun put(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun remove(key: String) {
        preferences.edit().remove(key).apply()
    }
}
