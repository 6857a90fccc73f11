/*
 * Keeps login state in a singleton. Both tokens live only in LocalStorageKMM, and the user object
 * is held in memory. Setting the token calls broadcastLoginState.
 */
package com.gallelio.makealive.models

import com.gallelio.makealive.broadcastLoginState
import com.gallelio.makealive.util.LocalStorageKMM
import com.gallelio.makealive.util.Logger

object AppUser {

    var token: String?
        get() = LocalStorageKMM.getString("AuthToken_key")
        set(value) {
            // A null or blank value deletes the key rather than storing it, so isLogin treats an
            // empty token like no token.
            if (value.isNullOrBlank()) {
                LocalStorageKMM.remove("AuthToken_key")
            } else {
                LocalStorageKMM.put("AuthToken_key", value)
            }

            broadcastLoginState()
        }

    var refreshToken: String?
        get() = LocalStorageKMM.getString("RefreshToken_key")
        set(value) {
            if (value.isNullOrBlank()) {
                LocalStorageKMM.remove("RefreshToken_key")
            } else {
                LocalStorageKMM.put("RefreshToken_key", value)
            }
        }


    fun isLogin(): Boolean {
        // Only whether a token is present is logged, never its value
        Logger.log("token: ${if (token.isNullOrBlank()) "none" else "***"}")
        return !token.isNullOrBlank()
    }

    var user: User? = null

    fun logout() {
        // The user is cleared first, so it is already null when the token setter on the next line
        // broadcasts the login state.
        user = null
        token = null
        refreshToken = null
    }
}
