/*
 * Fetches the user's orders with a GET on the ticket URL through ApiService(true). It returns only
 * the data field and drops the response wrapper.
 */
package com.gallelio.makealive.remotes.user

import com.gallelio.makealive.remotes.ApiService
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.apiRoot
import com.gallelio.makealive.remotes.responses.APIResponse

class Ticket {

    private val url = "$apiRoot/user/ticket"

    /** The signed-in user's orders, ongoing and past. */
    @Throws(MakeALiveException::class)
    suspend fun getMyTicket(): TickerResponse = ApiService(true).get<APIResponse<TickerResponse>>(url).data
}
