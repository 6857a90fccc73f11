/*
 * Sends registration and forgot-password requests as JSON POSTs to two endpoints under apiRoot,
 * using the HTTP client held by this class's ApiService. Both suspend methods handle a
 * ResponseException the same way. They read the error body as UTF-8 text, log it, decode it into
 * ErrorResponse and rethrow it wrapped in MakeALiveException.
 */
package com.gallelio.makealive.remotes.auth

import com.gallelio.makealive.remotes.ApiService
import com.gallelio.makealive.remotes.MakeALiveException
import com.gallelio.makealive.remotes.apiRoot
import com.gallelio.makealive.remotes.responses.APIResponse
import com.gallelio.makealive.remotes.responses.ErrorResponse
import com.gallelio.makealive.remotes.responses.GenericResponse
import com.gallelio.makealive.remotes.responses.LoginResponse
import com.gallelio.makealive.util.Logger
import io.ktor.client.features.ResponseException
import io.ktor.client.request.post
import io.ktor.client.request.url
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

class Register {
    /**
     * Each endpoint URL is built once per instance by appending its path to apiRoot.
     */
    private val url = apiRoot + "/user/register"
    private val resetPwUrl = apiRoot + "/user/forgot-password"
    val apiService = ApiService()

    @Throws(MakeALiveException::class)
    suspend fun postUserRegister(body: RegisterBody): APIResponse<LoginResponse> {
        return try {
            apiService.httpClient.post {
                url(this@Register.url)
                contentType(ContentType.Application.Json)
                // The explicit this refers to the request builder's body, because the bare name is
                // the function parameter.
                this.body = body
            }
        } catch (e: ResponseException) {

            val responseString = e.response.readText(Charsets.UTF_8)
            // The default Json configuration rejects unknown keys, so an error payload with extra
            // fields throws a SerializationException, not MakeALiveException.
            val j = Json {}

            Logger.log("post api fail $responseString")
            val errRsp: ErrorResponse = j.decodeFromString(responseString)
            throw MakeALiveException(errRsp)
        }
    }

    @Throws(MakeALiveException::class)
    suspend fun postForgotPw(email: String): GenericResponse {
        return try {
            apiService.httpClient.post {
                url(resetPwUrl)
                contentType(ContentType.Application.Json)
                // The email is wrapped in ResetPwBody to form the JSON request payload.
                this.body = ResetPwBody(email)
            }
        } catch (e: ResponseException) {

            val responseString = e.response.readText(Charsets.UTF_8)
            val j = Json {}

            Logger.log("post api fail $responseString")
            val errRsp: ErrorResponse = j.decodeFromString(responseString)
            throw MakeALiveException(errRsp)
        }
    }

}
