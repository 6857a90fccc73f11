/*
 * Posts the email and password, with the constant "password" and two null fields, to the login URL
 * built from apiRoot. It returns the wrapped LoginResponse unchanged.
 */
package com.gallelio.makealive.remotes.auth

import com.gallelio.makealive.remotes.ApiService
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.apiRoot
import com.gallelio.makealive.remotes.responses.APIResponse
import com.gallelio.makealive.remotes.responses.LoginResponse

class Login {

    private val url = "$apiRoot/user/login"

    // A wrong email or password comes back as MakeALiveException from ApiService.post
    @Throws(MakeALiveException::class)
    suspend fun postLogin(email: String, password: String): APIResponse<LoginResponse> =
        ApiService().post(url, LoginBody(email, password, "password", null, null))
}
