/*
 * Posts an email address as JSON to the user email OTP endpoint. When the client throws
 * ResponseException, it logs the raw response text and rethrows it as a MakeALiveException built
 * from the decoded ErrorResponse.
 */
package com.gallelio.makealive.remotes.auth

import com.gallelio.makealive.remotes.ApiService
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.apiRoot
import com.gallelio.makealive.remotes.responses.ErrorResponse
import com.gallelio.makealive.remotes.responses.GenericResponse
import com.gallelio.makealive.util.Logger

import io.ktor.client.features.ResponseException
import io.ktor.client.request.post
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom

import kotlin.text.Charsets

import kotlinx.serialization.json.Json
import kotlinx.serialization.decodeFromString

class EmailOTP {

    private val url = "$apiRoot/user/email/otp"


    val apiService = ApiService()

    suspend fun postEmailOTP(email: String) {

        val body = EmailOTPBody(email, "web")

        try {
            apiService.httpClient.post<GenericResponse> {

                // Inside the request builder, url is the builder's own URL, so the label selects
                // this class's endpoint string.
                url.takeFrom(this@EmailOTP.url)
                contentType(ContentType.Application.Json)
                // this.body is the request payload, and the right side is the local EmailOTPBody.
                this.body = body


            }
        } catch (e: ResponseException) {
            val data = e.response.readText(Charsets.UTF_8)
            // Extra fields in the error payload are ignored instead of failing the decode.
            val json = Json { ignoreUnknownKeys = true }
            Logger.log("post api fail $data")
            val errorResponse = json.decodeFromString<ErrorResponse>(data)
            throw MakeALiveException(errorResponse)
        }

    }


}
