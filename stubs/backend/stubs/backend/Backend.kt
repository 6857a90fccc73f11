package stubs.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.time.Duration
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream

/**
 * Stand-in for the app's REST backend, which can't be had here: a small HTTP server on this machine that does the
 * backend's work for every call of the app's remotes, with its data and settings in stubs/backend/data.json.
 * Answers are {"success":true,"data":...}; errors are a non-2xx status with
 * {"success":false,"error":{"code","message","reason"}}.
 *
 * Accounts, tokens, OTPs and orders live in memory. No mail leaves this machine: each email (OTP, password reset) is
 * a line appended to the outbox file. Times in the data file are offsets from the server's start ("-2d", "+3h",
 * "-1d+30m"), answered as UTC "2023-01-05T10:30:00.000Z"; "{root}" stands for the server's own root URL.
 *
 * Settings: backend.allowedVersions (comma-separated) replaces the versions allowed by the data file;
 * backend.outbox replaces the outbox file of the data file (target/backend-outbox.txt).
 * Run it alone: mvn -q test-compile exec:java -Dexec.mainClass=stubs.backend.BackendKt [-Dbackend.port=8080]
 */
class Backend(dataFile: File = File("stubs/backend/data.json")) {
    private val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
    private val configuration = data.getValue("configuration").jsonObject
    private val settings = data.getValue("settings").jsonObject
    private val lightStick = data.getValue("lightStick").jsonObject

    /** The app versions that may run, per platform. */
    var allowedVersions: List<String>? = System.getProperty("backend.allowedVersions")?.split(",")

    /** Where the emails go: one line each, e.g. `... to=a@b.c subject="Your verification code" code=123456`. */
    val outbox = File(System.getProperty("backend.outbox") ?: settings.str("outbox")!!)

    private val epoch = Instant.now().truncatedTo(ChronoUnit.MINUTES)
    private val random = SecureRandom()
    private val accounts = mutableMapOf<String, JsonObject>()          // email → user, with its password
    private val tokens = mutableMapOf<String, String>()                // access token → email
    private val otps = mutableMapOf<String, Pair<String, Instant>>()   // email → code, valid until
    private val orders = mutableListOf<Pair<String, JsonObject>>()     // email → order
    private var events = listOf<JsonObject>()

    private var server: HttpServer? = null
    lateinit var root: String
        private set

    init {
        data.getValue("users").jsonArray.forEach { accounts[it.jsonObject.str("email")!!.lowercase()] = it.jsonObject }
    }

    /** Starts serving on the port (0: a free one) and answers the root URL, as the app's API root. */
    fun start(port: Int = 0): String {
        val server = HttpServer.create(InetSocketAddress("localhost", port), 0)
        server.createContext("/") { exchange ->
            try {
                synchronized(this) { route(exchange) }
            } catch (e: Refusal) {
                reply(exchange, e.status, error(e.code, e.message!!))
            } catch (e: Exception) {
                e.printStackTrace()
                reply(exchange, 500, error("E0001", e.toString()))
            }
        }
        server.start()
        this.server = server
        root = "http://localhost:${server.address.port}"
        events = data.getValue("events").jsonArray.map { resolve(it).jsonObject }
        if (orders.isEmpty()) data.getValue("orders").jsonArray.map { resolve(it).jsonObject }.forEach { seed ->
            val event = event(seed.str("eventId")!!)!!
            val date = dates(event).first()
            orders += seed.str("email")!!.lowercase() to order(event, date, tickets(date).first { it.str("_id") == seed.str("ticketId") }, seed.str("createdAt")!!)
        }
        return root
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** For tests: an account with this email (made if missing, with this password) signed in; answers its token. */
    @Synchronized
    fun signIn(email: String, password: String = "Passw0rd"): String {
        accounts.getOrPut(email.lowercase()) { newUser(email.substringBefore('@'), email, password, false, "chinese") }
        return newToken(email)
    }

    private class Refusal(val status: Int, val code: String, message: String) : Exception(message)

    private fun refuse(status: Int, code: String, message: String): Nothing = throw Refusal(status, code, message)

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path.replace(Regex("/+"), "/").trimEnd('/')
        val p = path.split('/').drop(1)
        val get = exchange.requestMethod == "GET"
        when {
            get && p.size == 2 && p[0] == "configuration" -> configuration(exchange, p[1])
            !get && path == "/user/email/otp" -> emailOtp(exchange)
            !get && path == "/user/register" -> register(exchange)
            !get && path == "/user/login" -> login(exchange)
            !get && path == "/user/forgot-password" -> forgotPassword(exchange)
            get && path == "/user/profile" -> ok(exchange, user(signedIn(exchange)))
            get && path == "/user/ticket" -> myTickets(exchange)
            get && path == "/event" -> ok(exchange, JsonArray(events))
            get && p.size == 2 && p[0] == "event" -> ok(exchange, event(p[1]) ?: refuse(404, "E0005", "no such event"))
            !get && path == "/event/stream/checkout" -> checkout(exchange)
            !get && p.size == 5 && p[0] == "event" && p[2] == "eventDate" && p[4] == "purchase" -> purchase(exchange, p[1], p[3])
            !get && path == "/lightStick/seat" -> seats(exchange)
            !get && path == "/lightStick/color" -> colour(exchange)
            !get && path == "/lightStick/uuid" -> deviceName(exchange)
            get && p.size == 3 && p[0] == "stream" && p[2] == "manifest.mpd" -> manifest(exchange, p[1])
            get && p.size == 2 && p[0] == "images" && p[1].endsWith(".png") -> send(exchange, "image/png", png(p[1]))
            get && p.size == 2 && p[0] == "docs" && p[1].endsWith(".pdf") -> document(exchange, p[1].removeSuffix(".pdf"))
            get && p.size == 2 && p[0] == "pages" && p[1].endsWith(".html") -> page(exchange, p[1].removeSuffix(".html"))
            get && path == "/download" -> page(exchange, "download")
            else -> refuse(404, "E0005", "no such endpoint: ${exchange.requestMethod} $path")
        }
    }

    private fun configuration(exchange: HttpExchange, platform: String) {
        val config = configuration[platform]?.jsonObject ?: refuse(404, "E0005", "no such platform")
        reply(exchange, 200, buildJsonObject {
            put("latest_version", config.getValue("latest_version"))
            put("allowed_versions", allowedVersions?.let { JsonArray(it.map(::JsonPrimitive)) } ?: config.getValue("allowed_versions"))
            put("download", config.getValue("download").jsonPrimitive.content.replace("{root}", root))
        })
    }

    // Accounts

    private fun emailOtp(exchange: HttpExchange) {
        val email = body(exchange).str("email").orEmpty().trim()
        if (!email.matches(EMAIL)) refuse(400, "E0006", "not an email address")
        if (email.lowercase() in accounts) refuse(409, "C0001", "this email is registered")
        val code = "%06d".format(random.nextInt(1_000_000))
        otps[email.lowercase()] = code to Instant.now().plus(Duration.ofMinutes(settings.getValue("otpMinutes").jsonPrimitive.int.toLong()))
        mail(email, "Your verification code", "code=$code")
        ok(exchange)
    }

    private fun register(exchange: HttpExchange) {
        val body = body(exchange)
        val email = body.str("email").orEmpty().trim()
        val username = body.str("username").orEmpty().trim()
        val password = body.str("password").orEmpty()
        val otp = otps[email.lowercase()]
        when {
            !email.matches(EMAIL) -> refuse(400, "C0006", "not an email address")
            email.lowercase() in accounts -> refuse(409, "C0001", "this email is registered")
            otp == null || otp.first != body.str("emailOTP") || Instant.now() > otp.second -> refuse(400, "C0002", "wrong or expired code")
            username.isEmpty() -> refuse(400, "C0007", "no username")
            accounts.values.any { it.str("username").equals(username, ignoreCase = true) } -> refuse(409, "C0003", "username taken")
            !password.matches(PASSWORD) -> refuse(400, "C0004", "password too weak")
            password != body.str("retypePassword") -> refuse(400, "C0005", "passwords differ")
        }
        otps.remove(email.lowercase())
        accounts[email.lowercase()] = newUser(username, email, password, body["promotion"]?.jsonPrimitive?.boolean == true, body.str("language"))
        signedInAs(exchange, email)
    }

    private fun login(exchange: HttpExchange) {
        val body = body(exchange)
        val account = accounts[body.str("username").orEmpty().trim().lowercase()]
        if (account == null || account.str("password") != body.str("password")) refuse(401, "E0006", "wrong email or password")
        signedInAs(exchange, account.str("email")!!)
    }

    private fun forgotPassword(exchange: HttpExchange) {
        val email = body(exchange).str("email").orEmpty().trim()
        if (email.lowercase() !in accounts) refuse(404, "C0001", "this email is not registered")
        mail(email, "Reset your password", "")
        ok(exchange)
    }

    private fun newUser(username: String, email: String, password: String, promotion: Boolean, language: String?) = buildJsonObject {
        put("_id", id())
        put("username", username)
        put("email", email)
        put("phone", JsonNull)
        put("phoneVerifiedAt", JsonNull)
        put("promotion", promotion)
        put("language", language)
        put("password", password)
    }

    private fun newToken(email: String) = secret().also { tokens[it] = email.lowercase() }

    private fun signedInAs(exchange: HttpExchange, email: String) = ok(exchange, buildJsonObject {
        put("accessToken", newToken(email))
        put("refreshToken", secret())
        put("user", user(email))
    })

    /** The email of the bearer token's account: none is a lost session (E0002), an unknown one too (E0003). */
    private fun signedIn(exchange: HttpExchange): String {
        val header = exchange.requestHeaders.getFirst("Authorization") ?: refuse(401, "E0002", "not signed in")
        return tokens[header.removePrefix("Bearer ").trim()] ?: refuse(401, "E0003", "unknown token")
    }

    private fun user(email: String) = JsonObject(accounts.getValue(email.lowercase()) - "password")

    private fun mail(to: String, subject: String, content: String) {
        outbox.parentFile?.mkdirs()
        outbox.appendText("${stamp(Instant.now())} to=$to subject=\"$subject\" $content".trimEnd() + "\n")
    }

    // Events and tickets

    private fun event(id: String) = events.firstOrNull { it.str("_id") == id }

    private fun dates(event: JsonObject) = (event["eventDates"] as? JsonArray)?.map { it.jsonObject }.orEmpty()

    private fun tickets(date: JsonObject) = ((date["streaming"] as? JsonObject)?.get("tickets") as? JsonArray)?.map { it.jsonObject }.orEmpty()

    private fun instant(obj: JsonObject?, key: String) = obj?.str(key)?.let(Instant::parse)

    /** When an order's show is over: its stream's end, or the date itself without a stream. */
    private fun end(order: JsonObject): Instant = order.getValue("eventDate").jsonObject.let { date ->
        instant(date["streaming"] as? JsonObject, "streamEnd") ?: instant(date, "eventDateTime")!!
    }

    private fun purchase(exchange: HttpExchange, eventId: String, dateId: String) {
        val email = signedIn(exchange)
        val ticketId = body(exchange).str("ticketId")
        val event = event(eventId) ?: refuse(404, "BUY0004", "no such event")
        val date = dates(event).firstOrNull { it.str("_id") == dateId } ?: refuse(404, "BUY0004", "no such event date")
        val ticket = tickets(date).firstOrNull { it.str("_id") == ticketId } ?: refuse(404, "BUY0000", "no such ticket")
        val now = Instant.now()
        val (start, end) = instant(event, "salesStart") to instant(event, "salesEnd")
        if (start == null || end == null || now < start || now >= end) refuse(409, "BUY0002", "not on sale")
        if (orders.any { (owner, order) -> owner == email && order.getValue("event").jsonObject.str("_id") == eventId }) {
            refuse(409, "BUY0003", "already bought")
        }
        val quota = data.getValue("quotas").jsonObject[ticketId]?.jsonPrimitive?.int
        if (quota != null && orders.count { it.second.getValue("ticket").jsonObject.str("_id") == ticketId } >= quota) {
            refuse(409, "BUY0001", "sold out")
        }
        val order = order(event, date, ticket, stamp(now))
        orders += email to order
        ok(exchange, order)
    }

    private fun order(event: JsonObject, date: JsonObject, ticket: JsonObject, createdAt: String) = buildJsonObject {
        put("_id", id())
        put("ticket", ticket)
        put("event", event)
        put("eventDate", date)
        put("orderNumber", "MAL%06d".format(orders.size + 1))
        put("createdAt", createdAt)
    }

    private fun myTickets(exchange: HttpExchange) {
        val email = signedIn(exchange)
        val now = Instant.now()
        val (ongoing, past) = orders.filter { it.first == email }.map { it.second }.partition { end(it) > now }
        ok(exchange, buildJsonObject {
            put("ongoing", JsonArray(ongoing))
            put("past", JsonArray(past))
        })
    }

    /** A stream of the data file; one that needs a ticket needs an order whose show is within 48 h or on now. */
    private fun checkout(exchange: HttpExchange) {
        val contentId = body(exchange).str("contentId")
        val stream = data.getValue("streams").jsonObject[contentId]?.jsonObject ?: refuse(404, "E0005", "no such stream")
        if (stream.getValue("needsTicket").jsonPrimitive.boolean) {
            val email = signedIn(exchange)
            val now = Instant.now()
            val held = orders.any { (owner, order) ->
                val start = instant(order.getValue("eventDate").jsonObject["streaming"] as? JsonObject, "streamStart")
                owner == email && start != null && now >= start.minus(Duration.ofHours(48)) && now < end(order)
            }
            if (!held) refuse(403, "E0004", "no ticket for a show on now")
        }
        ok(exchange, buildJsonObject {
            put("status", "ready")
            put("streampath", "$root/stream/${stream.str("name")}/manifest.mpd")
            put("drmtoken", stream["drmtoken"] ?: JsonNull)
        })
    }

    // Light stick

    private fun seats(exchange: HttpExchange) {
        val event = event(body(exchange).str("eventId").orEmpty()) ?: refuse(404, "E0005", "no such event")
        val supported = dates(event).any { (it["streaming"] as? JsonObject)?.get("lightStickSupport")?.jsonPrimitive?.boolean == true }
        ok(exchange, JsonArray(if (!supported) emptyList() else lightStick.getValue("seats").jsonArray.map { JsonObject(it.jsonObject - "colour") }))
    }

    /** The seat's colour table for the stick: 1168 bytes in hex, its colour (a few bytes in the data) over and over. */
    private fun colour(exchange: HttpExchange) {
        val seat = body(exchange)
        val match = lightStick.getValue("seats").jsonArray.map { it.jsonObject }
            .firstOrNull { s -> SEAT.all { s.str(it) == seat.str(it) } } ?: refuse(404, "LS0002", "no such seat")
        val colour = match.str("colour")!!
        ok(exchange, buildJsonObject { put("colorId", colour.repeat(2 * 1168 / colour.length + 1).take(2 * 1168)) })
    }

    private fun deviceName(exchange: HttpExchange) {
        val qrCode = body(exchange).str("qrCode").orEmpty()
        val name = lightStick.getValue("devices").jsonObject.str(qrCode) ?: refuse(404, "LS0001", "no such light stick")
        ok(exchange, buildJsonObject { put("devicename", name) })
    }

    // Files

    private fun manifest(exchange: HttpExchange, name: String) {
        if (data.getValue("streams").jsonObject.values.none { it.jsonObject.str("name") == name }) refuse(404, "E0005", "no such stream")
        send(exchange, "application/dash+xml", """
            <?xml version="1.0" encoding="UTF-8"?>
            <MPD xmlns="urn:mpeg:dash:schema:mpd:2011" type="static" mediaPresentationDuration="PT60S" minBufferTime="PT2S"
                 profiles="urn:mpeg:dash:profile:isoff-live:2011">
              <ProgramInformation><Title>$name</Title></ProgramInformation>
              <Period id="0" start="PT0S">
                <AdaptationSet contentType="video" mimeType="video/mp4" segmentAlignment="true">
                  <Representation id="360p" codecs="avc1.42c01e" bandwidth="800000" width="640" height="360">
                    <SegmentTemplate timescale="1000" duration="2000" startNumber="1" initialization="init.mp4" media="${'$'}Number${'$'}.m4s"/>
                  </Representation>
                </AdaptationSet>
              </Period>
            </MPD>
        """.trimIndent().toByteArray())
    }

    private fun document(exchange: HttpExchange, name: String) {
        val lines = data.getValue("docs").jsonObject[name]?.jsonArray?.map { it.jsonPrimitive.content } ?: refuse(404, "E0005", "no such document")
        send(exchange, "application/pdf", pdf(lines))
    }

    private fun page(exchange: HttpExchange, name: String) {
        val body = data.getValue("pages").jsonObject.str(name) ?: refuse(404, "E0005", "no such page")
        send(exchange, "text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"></head><body>$body</body></html>\n".toByteArray())
    }

    /** A one-page PDF: the first line as its title, the others below it (Latin-1 text). */
    private fun pdf(lines: List<String>): ByteArray {
        val text = lines.mapIndexed { i, line ->
            "BT /F1 ${if (i == 0) 18 else 11} Tf 56 ${780 - 22 * i} Td (${line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")}) Tj ET"
        }.joinToString("\n")
        val objects = listOf(
            "<< /Type /Catalog /Pages 2 0 R >>",
            "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
            "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
            "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
            "<< /Length ${text.toByteArray(Charsets.ISO_8859_1).size} >>\nstream\n$text\nendstream",
        )
        val out = StringBuilder("%PDF-1.4\n")
        val offsets = objects.mapIndexed { i, obj -> out.length.also { out.append("${i + 1} 0 obj\n$obj\nendobj\n") } }
        val xref = out.length
        out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
        offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
        out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
        return out.toString().toByteArray(Charsets.ISO_8859_1)
    }

    /** A placeholder picture, 160 × 90, shaded from a colour that the name picks. */
    private fun png(name: String): ByteArray {
        val (width, height) = 160 to 90
        val rgb = name.hashCode()
        val pixels = ByteArrayOutputStream()
        DeflaterOutputStream(pixels).use { z ->
            repeat(height) { y ->
                z.write(0)
                repeat(width) { for (shift in intArrayOf(16, 8, 0)) z.write(((rgb shr shift and 0xFF) * (height - y / 2) / height)) }
            }
        }
        val out = ByteArrayOutputStream()
        val png = DataOutputStream(out)
        png.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
        fun chunk(type: String, bytes: ByteArray) {
            png.writeInt(bytes.size)
            val typed = type.toByteArray() + bytes
            png.write(typed)
            png.writeInt(CRC32().apply { update(typed) }.value.toInt())
        }
        chunk("IHDR", ByteArrayOutputStream().also { DataOutputStream(it).apply { writeInt(width); writeInt(height); write(byteArrayOf(8, 2, 0, 0, 0)) } }.toByteArray())
        chunk("IDAT", pixels.toByteArray())
        chunk("IEND", ByteArray(0))
        return out.toByteArray()
    }

    // Plumbing

    /** The data file's value with its times ("-2d", "+2h30m", "-1d+30m") from the start and "{root}" filled in. */
    private fun resolve(value: JsonElement): JsonElement = when (value) {
        is JsonObject -> JsonObject(value.mapValues { resolve(it.value) })
        is JsonArray -> JsonArray(value.map(::resolve))
        is JsonPrimitive -> if (!value.isString) value else if (value.content.matches(OFFSETS)) {
            var sign = 1L
            JsonPrimitive(stamp(OFFSET.findAll(value.content).fold(epoch) { at, match ->
                val (signed, amount, unit) = match.destructured
                if (signed.isNotEmpty()) sign = if (signed == "-") -1 else 1
                at.plus(sign * amount.toLong(), mapOf("d" to ChronoUnit.DAYS, "h" to ChronoUnit.HOURS, "m" to ChronoUnit.MINUTES).getValue(unit))
            }))
        } else JsonPrimitive(value.content.replace("{root}", root))
    }

    private fun stamp(at: Instant) = STAMP.format(at)

    /** A new record id, 24 hex digits. */
    private fun id() = ByteArray(12).also(random::nextBytes).joinToString("") { "%02x".format(it) }

    private fun secret() = Base64.getUrlEncoder().withoutPadding().encodeToString(ByteArray(32).also(random::nextBytes))

    private fun JsonObject.str(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull

    private fun body(exchange: HttpExchange): JsonObject = try {
        Json.parseToJsonElement(exchange.requestBody.readBytes().decodeToString()).jsonObject
    } catch (e: Exception) {
        refuse(400, "E0006", "the body is not a JSON object")
    }

    private fun ok(exchange: HttpExchange, data: JsonElement? = null) = reply(exchange, 200, buildJsonObject {
        put("success", true)
        if (data != null) put("data", data)
    })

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

    private fun send(exchange: HttpExchange, type: String, bytes: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private companion object {
        val EMAIL = Regex("^[A-Za-z](.*)(@)(.+)(\\.)(.+)")
        val PASSWORD = Regex("^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{8,}$")
        val OFFSET = Regex("([+-]?)(\\d+)([dhm])")
        val OFFSETS = Regex("[+-]\\d+[dhm]([+-]?\\d+[dhm])*")
        val SEAT = listOf("gate", "zone", "aisle", "c_row", "number")
        val STAMP: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC)
    }
}

fun main() {
    val backend = Backend()
    val root = backend.start(System.getProperty("backend.port")?.toInt() ?: 8080)
    println("Stand-in backend at $root; emails go to ${backend.outbox.absolutePath}")
}
