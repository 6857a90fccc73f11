/*
 * Posts a ticket purchase for one event date and returns the TicketOrder from the response's data
 * field. The body carries ticketId as JSON. On a ResponseException, the error body is logged,
 * decoded as ErrorResponse and rethrown as MakeALiveException.
 */
package com.gallelio.makealive.remotes.event

import com.gallelio.makealive.models.TicketOrder
import com.gallelio.makealive.remotes.ApiService
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.apiRoot
import com.gallelio.makealive.remotes.responses.APIResponse
import com.gallelio.makealive.remotes.responses.ErrorResponse
import com.gallelio.makealive.util.Logger

import io.ktor.client.features.ResponseException
import io.ktor.client.request.post
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom

import kotlinx.serialization.json.Json

class Purchase() {
  private val purchaseUrl = apiRoot + "/event"
  
  suspend fun purchase(eventId: String, eventDateId: String, ticketId: String): TicketOrder {
   
    // For example, eventId "e1" and eventDateId "d2" give apiRoot +
    // "/event/e1/eventDate/d2/purchase".
    val url = "$purchaseUrl/$eventId/eventDate/$eventDateId/purchase"
    val param = PurchaseBody(ticketId)
    
    val client = ApiService(true)
    
    try {
      val apiResponse: APIResponse<TicketOrder> = client.httpClient.post<APIResponse<TicketOrder>> {
        // this.url is the request builder's URL, not the local string, and takeFrom parses the
        // local url into it.
        this.url.takeFrom(url)
        contentType(ContentType.Application.Json)
        this.body = param
      }
      
      return apiResponse.data
    } catch (e: ResponseException) {
      
      val responseText = e.response.readText()
      // ignoreUnknownKeys lets the error body carry fields that ErrorResponse does not declare
      // without failing to decode.
      val json = Json {
        ignoreUnknownKeys = true
      }
      
      Logger.log("post api fail $responseText")
      
      // If the body is not valid ErrorResponse JSON, the decode exception propagates instead of
      // MakeALiveException.
      val apiErrorResponse: ErrorResponse =
        json.decodeFromString<ErrorResponse>(responseText)
      
      throw MakeALiveException(apiErrorResponse)
    }
    
  }
  
  
}
