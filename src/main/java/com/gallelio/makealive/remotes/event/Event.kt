/*
 * Wraps the remote API's event and light-stick endpoints as suspend calls. Each call builds a
 * fresh ApiService, sends a GET or a POST with a small body, and returns only the data field of
 * the APIResponse envelope. The calls share only the URL fields, so no call order is required.
 */
package com.gallelio.makealive.remotes.event

import com.gallelio.makealive.models.Seat
import com.gallelio.makealive.remotes.ApiService
import com.gallelio.makealive.remotes.apiRoot
import com.gallelio.makealive.remotes.responses.APIResponse

class Event {
    private val url = "$apiRoot/event"
    private val seatUrl = "$apiRoot/lightStick/seat"
    /**
     * Unlike the other three URLs, this one ends with a slash, and getColorId posts to it
     * unchanged.
     */
    private val colorIdUrl = "$apiRoot/lightStick/color/"
    private val lightStickNameUrl = "$apiRoot/lightStick/uuid"

    // Failed requests are turned into MakeALiveException inside ApiService.get / ApiService.post.
    suspend fun getEventList(): List<com.gallelio.makealive.models.Event> {
        val service = ApiService()

        val response =
            service
                .get<APIResponse<List<com.gallelio.makealive.models.Event>>>(url)

        return response.data
    }

    suspend fun getEventDetail(eventId: String): com.gallelio.makealive.models.Event {
        // The local url shadows the field, so this.url is needed; an eventId of "42" gives
        // "$apiRoot/event/42", with the id appended unescaped.
        val url = this.url + "/" + eventId
        val service = ApiService()

        val response =
            service.get<APIResponse<com.gallelio.makealive.models.Event>>(url)

        return response.data
    }

    suspend fun getSeat(eventId: String): List<Seat> {
        val url = this.seatUrl
        val service = ApiService()

        // Seats are fetched by a POST whose body carries the event id, rather than by a path
        // segment as in getEventDetail.
        val response =
            service
                .post<APIResponse<List<Seat>>, GetSeatBody>(
                    url,
                    GetSeatBody(eventId)
                )

        return response.data
    }

    suspend fun getColorId(
        gate: String,
        zone: String,
        aisle: String,
        row: String,
        number: String
    ): String {
        val url = this.colorIdUrl
        val service = ApiService()

        // The five seat coordinates are passed to Seat positionally in the order gate, zone,
        // aisle, row, number, so swapping arguments silently sends the wrong seat.
        val response =
            service.post<APIResponse<GetColorIdRes>, Seat>(
                url,
                Seat(gate, zone, aisle, row, number)
            )

        return response.data.colorId
    }

    suspend fun getLightStickName(qrCode: String): String {
        val url = this.lightStickNameUrl
        val service = ApiService()

        val response =
            service.post<APIResponse<GetLightStickNameRes>, GetLightStickNameBody>(
                url,
                GetLightStickNameBody(qrCode)
            )

        return response.data.devicename
    }
}
