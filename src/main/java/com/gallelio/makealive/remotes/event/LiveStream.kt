package com.gallelio.makealive.remotes.event

import com.gallelio.makealive.remotes.ApiService
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.apiRoot
import com.gallelio.makealive.remotes.responses.APIResponse

class LiveStream {

    private val url = "$apiRoot/event/stream/checkout"

    /**
     * Checks out a stream for the signed-in user: contentId names it ("main1", "main2", "demo", "howtowatch"); the
     * answer holds its path and DRM token.
     */
    @Throws(MakeALiveException::class)
    suspend fun checkoutStream(contentId: String): com.gallelio.makealive.models.LiveStream =
        ApiService(true).post<APIResponse<com.gallelio.makealive.models.LiveStream>, CheckoutBody>(url, CheckoutBody(contentId)).data
}
