/*
 * Fetches the platform's Config from the ios or android path chosen by isiOS, using an ApiService
 * without auth.
 */
package com.gallelio.makealive.remotes

import com.gallelio.makealive.isiOS

class Configuration{
    private val url = "${apiRoot}/configuration/${
        if (isiOS) "ios" else "android"
    }"

    suspend fun getConfig(): Config {
        return ApiService().get<Config>(url)
    }

}
