/*
 * Builds the JSON HTTP client for the backend under apiRoot. get and post run their Ktor call
 * inside throwingError, which turns a failed response body into an ErrorResponse thrown as
 * MakeALiveException.
 */
package com.gallelio.makealive.remotes

import com.gallelio.makealive.models.AppUser
import com.gallelio.makealive.remotes.responses.ErrorResponse
import com.gallelio.makealive.util.MakeALiveConfig
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.ResponseException
import io.ktor.client.features.defaultRequest
import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.serializer.KotlinxSerializer
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.statement.readText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import kotlinx.serialization.json.Json

val apiRoot = MakeALiveConfig.apiRoot

/**
 * The backend's HTTP client. Signed in (withAuth), each request carries the stored token as a bearer token. A
 * non-2xx answer raises ResponseException from httpClient, and MakeALiveException from get and post.
 */
class ApiService(withAuth: Boolean = false) {
    /**
     * Unknown keys are skipped, so extra response fields don't break decoding. The same instance
     * also parses error bodies in throwingError.
     */
    val json = Json { ignoreUnknownKeys = true }

    val httpClient = HttpClient(OkHttp) {
        install(JsonFeature) { serializer = KotlinxSerializer(json) }
        defaultRequest {
            // This block runs for each request, so the token is read as each call goes out. With a
            // null token, no Authorization header is added.
            if (withAuth) AppUser.token?.let { header(HttpHeaders.Authorization, "Bearer $it") }
        }
    }

    /**
     * Inline with reified T so Ktor knows the response type to deserialize into.
     */
    suspend inline fun <reified T> get(url: String): T = throwingError { httpClient.get<T>(url) }

    suspend inline fun <reified T, reified B : Any> post(url: String, body: B): T = throwingError {
        httpClient.post<T>(url) {
            contentType(ContentType.Application.Json)
            this.body = body
        }
    }

    suspend inline fun <T> throwingError(request: () -> T): T = try {
        request()
    } catch (e: ResponseException) {
        // If the body does not decode as ErrorResponse, the serialization error propagates
        // instead.
        throw MakeALiveException(json.decodeFromString(ErrorResponse.serializer(), e.response.readText()))
    }
}
