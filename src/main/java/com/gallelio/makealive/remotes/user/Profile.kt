/*
 * Fetches a User from the user/profile endpoint under apiRoot and returns it unwrapped from its
 * APIResponse envelope.
 */
package com.gallelio.makealive.remotes.user

import com.gallelio.makealive.models.User
import com.gallelio.makealive.remotes.ApiService
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.apiRoot
import com.gallelio.makealive.remotes.responses.APIResponse

class Profile {

    private val url = "${apiRoot}/user/profile"

    // Failed requests are turned into MakeALiveException by ApiService.get
    @Throws(MakeALiveException::class)
    suspend fun getProfile(): User {
        val service = ApiService(true)
        val response = service.get<APIResponse<User>>(url)
        // Only the data payload is returned, so any other fields of the response envelope are
        // discarded here.
        return response.data
    }

}
