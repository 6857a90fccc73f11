/*
 * Sends debug messages to Android's log under one fixed tag, MakeALive.
 */
package com.gallelio.makealive.util

import android.util.Log

object Logger {
    fun log(message: String) {
        Log.d("MakeALive", message)
    }
}
