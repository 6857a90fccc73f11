package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.File
import java.net.InetSocketAddress

/**
 * Stand-in for the app's REST backend, which can't be had here: a small HTTP server on this machine that does the
 * backend's work for every call of the app's remotes, with its data and settings in stubs/backend/data.json.
 * Answers are {"success":true,"data":...}; errors are a non-2xx status with
 * {"success":false,"error":{"code","message","reason"}}.
 *
 * Settings: backend.allowedVersions (comma-separated) replaces the versions allowed by the data file.
 * Run it alone: mvn -q test-compile exec:java -Dexec.mainClass=stubs.backend.BackendKt [-Dbackend.port=8080]
 */
class Backend(dataFile: File = File("stubs/backend/data.json")) {
    private val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
    private val configuration = data.getValue("configuration").jsonObject

    /** The app versions that may run, per platform. */
    var allowedVersions: List<String>? = System.getProperty("backend.allowedVersions")?.split(",")

    private var server: HttpServer? = null
    lateinit var root: String
        private set

    /** Starts serving on the port (0: a free one) and answers the root URL, as the app's API root. */
    fun start(port: Int = 0): String {
        val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                e.printStackTrace()
                reply(exchange, 500, error("E0001", e.toString()))
            }
        }
        server.start()
        this.server = server
        root = "http://localhost:${server.address.port}"
        return root
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trimEnd('/')
        val method = exchange.requestMethod
        when {
            method == "GET" && path.startsWith("/configuration/") -> configuration(exchange, path.substringAfterLast('/'))
            else -> reply(exchange, 404, error("E0001", "no such endpoint: $method $path"))
        }
    }

    private fun configuration(exchange: HttpExchange, platform: String) {
        val config = configuration[platform]?.jsonObject ?: return reply(exchange, 404, error("E0001", "no such platform"))
        reply(exchange, 200, buildJsonObject {
            put("latest_version", config.getValue("latest_version"))
            put("allowed_versions", allowedVersions?.let { JsonArray(it.map(::JsonPrimitive)) } ?: config.getValue("allowed_versions"))
            put("download", config.getValue("download").jsonPrimitive.content.replace("{root}", root))
        })
    }

    private fun error(code: String, message: String, reason: String? = null): JsonElement = buildJsonObject {
        put("success", false)
        put("error", buildJsonObject {
            put("code", code)
            put("message", message)
            put("reason", reason)
        })
    }

    private fun reply(exchange: HttpExchange, status: Int, body: JsonElement) {
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

fun main() {
    val root = Backend().start(System.getProperty("backend.port")?.toInt() ?: 8080)
    println("Stand-in backend at $root")
}
