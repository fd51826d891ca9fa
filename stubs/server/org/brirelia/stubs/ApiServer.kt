// Stand-in for the app's API server (api.service-host.example and events.example cannot be
// reached here): an in-memory HTTP server on 127.0.0.1 that answers the app's requests from its
// data file, api-data.json, computed from each request.
package org.brirelia.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

/**
 * Serves JSON over HTTP on a loopback port the system picks. Its data is read once, at
 * construction, from the api-data.json resource, and registering or answering a meeting changes
 * that in-memory copy, so such changes last only as long as the instance. Every request passes
 * through handle, which turns any exception into a 500 body, and then through route. Login and
 * register need no header; every other path needs a USER-AUTH header that matches a stored user's
 * token, or it gets a 401. Most answers wrap their payload as status_code 200 plus data, but the
 * cities, QR, meetings and meeting-answer paths build their own shapes. close stops the server at
 * once.
 */
class ApiServer : AutoCloseable {
    private val data = JSONObject(javaClass.getResourceAsStream("/api-data.json")!!.bufferedReader().readText())
    private val users = data.getJSONArray("users")
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    /** The base URL that AppPreferences.apiUrl and eventsUrl point at. */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val (status, answer) = try {
            route(exchange, exchange.requestURI.path, exchange.requestBody.readBytes())
        } catch (e: Exception) {
            500 to error(500, e.toString())
        }
        val bytes = answer.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(exchange: HttpExchange, path: String, body: ByteArray): Pair<Int, Any> {
        if (path == "/api/v3/auth/login") return login(JSONObject(String(body)))
        if (path == "/api/v3/auth/register") return register(JSONObject(String(body)))
        val user = users.objects().firstOrNull { it.getString("token") == exchange.requestHeaders.getFirst("USER-AUTH") }
            ?: return 401 to error(401, "Unknown USER-AUTH token")
        val userId = user.getString("user_id")
        val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        Regex("/api/v3/company/\\d+/materials/(\\d+)").matchEntire(path)?.let {
            return ok(data.getJSONObject("materials").optJSONArray(it.groupValues[1]) ?: JSONArray())
        }
        Regex("/api/v3/meetings/([^/]+)/(accept|cancel)").matchEntire(path)?.let {
            return answerMeeting(userId, it.groupValues[1], it.groupValues[2] == "accept")
        }
        return when {
            path == "/api/company/get-news" ->
                ok(JSONArray(data.getJSONArray("news").objects().filter { it.getString("company_id") == query["company_id"] }))
            path == "/api/v3/events" -> events(user, multipart(exchange.requestHeaders.getFirst("Content-Type"), body))
            path.startsWith("/api/v3/cities/") -> {
                val name = URLDecoder.decode(path.removePrefix("/api/v3/cities/"), "UTF-8")
                200 to JSONArray(data.getJSONArray("cities").objects().filter { it.getString("city").contains(name, true) })
            }
            path == "/api/v3/meetings" -> meetings(userId, query["event_id"])
            path == "/api/v3/meetings/qr" -> 200 to JSONArray(data.getJSONArray("qr_meetings").objects()
                .filter { it.getString("owner_id") == userId }
                .map { JSONObject(it, arrayOf("id", "event", "crdate")).put("user", userInfo(it.getString("user_id"))) })
            else -> 404 to error(404, "No such path: $path")
        }
    }

    /** LoginAuth's body: the user of that social id and network, when the secret matches. */
    private fun login(request: JSONObject): Pair<Int, Any> {
        val socId = request.optString("soc_id")
        val socNet = request.optInt("soc_net")
        val user = users.objects().firstOrNull { it.getString("soc_id") == socId && it.getInt("soc_net") == socNet }
        if (user == null || request.optString("secret") != md5(data.getString("salt") + socId + socNet)) {
            return 401 to error(401, "Unknown user or wrong secret")
        }
        return ok(JSONObject(user, arrayOf("token", "user_id")))
    }

    /** RegisterRequest's body: adds a user, unless the e-mail is taken. */
    private fun register(request: JSONObject): Pair<Int, Any> {
        val email = request.optString("email")
        if (email.isEmpty() || users.objects().any { it.getString("email") == email }) return 409 to error(409, "E-mail taken")
        val city = data.getJSONArray("cities").objects().firstOrNull { it.getInt("id") == request.optInt("city") }
        val user = JSONObject(request, arrayOf("email", "password", "first_name", "last_name", "soc_net"))
            .put("user_id", (users.length() + 1).toString()).put("token", "token-" + UUID.randomUUID())
            .put("soc_id", request.optString("soc_id")).put("avatar_url", request.optString("avatar"))
            .put("city", city?.getString("city") ?: "").put("company", "").put("position", "").put("status", "")
            .put("phone", "").put("online-link", "").put("friends", JSONArray())
        users.put(user)
        return ok(JSONObject(user, arrayOf("token", "user_id")))
    }

    /**
     * EventsService's blocks: sort (is_my, is_friend), page (limit, offset, city), extra, and a
     * "categories" part per category id.
     */
    private fun events(user: JSONObject, parts: List<Pair<String, String>>): Pair<Int, Any> {
        fun block(name: String) = parts.firstOrNull { it.first == name }?.let { JSONObject(it.second) } ?: JSONObject()
        val sort = block("sort")
        val page = block("page")
        val extra = block("extra")
        val categories = parts.filter { it.first == "categories" }.map { it.second.toInt() }
        val friends = user.getJSONArray("friends").let { list -> (0 until list.length()).map { list.getString(it) } }
        val found = data.getJSONArray("events").objects().filter { event ->
            val date = event.getString("date")
            (!sort.optBoolean("is_my") || event.getString("owner_id") == user.getString("user_id")) &&
                (!sort.optBoolean("is_friend") || event.getString("owner_id") in friends) &&
                (!extra.has("title") || event.getString("title").contains(extra.getString("title"), true)) &&
                (!extra.has("date_from") || date >= extra.getString("date_from")) &&
                (!extra.has("date_to") || date <= extra.getString("date_to")) &&
                (!extra.has("company") || event.getString("company") == extra.getString("company")) &&
                (!page.has("city") || event.getInt("city") == page.getInt("city")) &&
                (categories.isEmpty() || event.getJSONArray("categories").ints().any { it in categories })
        }
        return ok(JSONArray(found.drop(page.getInt("offset")).take(page.getInt("limit"))
            .map { JSONObject(it, arrayOf("id", "title")) }))
    }

    /** The user's meetings, each with the other person as user_info. */
    private fun meetings(userId: String, eventId: String?): Pair<Int, Any> {
        val list = meetingsOf(userId).filter { eventId == null || it.getString("event_id") == eventId }.map {
            val other = if (it.getString("to_user_id") == userId) it.getString("from_user_id") else it.getString("to_user_id")
            JSONObject(it.toString()).put("user_info", userInfo(other))
        }
        return 200 to JSONObject().put("status_code", 200).put("time_zone", data.getString("time_zone")).put("data", JSONArray(list))
    }

    /** Accept (by the invited user) confirms and tells when and where; cancel marks who cancelled. */
    private fun answerMeeting(userId: String, meetingId: String, accept: Boolean): Pair<Int, Any> {
        val meeting = meetingsOf(userId).firstOrNull { it.getString("id") == meetingId } ?: return 404 to error(404, "No such meeting")
        if (!accept) {
            meeting.put("response", if (meeting.getString("from_user_id") == userId) 0 else 3)
            return 200 to JSONObject().put("status_code", 200)
        }
        if (meeting.getString("to_user_id") != userId) return 403 to error(403, "Only the invited user accepts")
        meeting.put("response", 1)
        return 200 to JSONObject(meeting, arrayOf("time_start", "time_end", "where", "where_type", "table_number"))
    }

    private fun meetingsOf(userId: String) = data.getJSONArray("meetings").objects()
        .filter { it.getString("from_user_id") == userId || it.getString("to_user_id") == userId }

    private fun userInfo(userId: String) = JSONObject(users.objects().first { it.getString("user_id") == userId }, arrayOf(
        "user_id", "first_name", "last_name", "avatar_url", "company", "position", "city", "status", "phone", "online-link"))

    private fun multipart(contentType: String, body: ByteArray): List<Pair<String, String>> =
        String(body).split("--" + contentType.substringAfter("boundary=")).mapNotNull { part ->
            val name = Regex("name=\"([^\"]+)\"").find(part)?.groupValues?.get(1) ?: return@mapNotNull null
            name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }

    private fun ok(payload: Any): Pair<Int, Any> = 200 to JSONObject().put("status_code", 200).put("data", payload)

    private fun error(code: Int, message: String) =
        JSONObject().put("status_code", code).put("error", JSONObject().put("message", message))

    private fun md5(text: String) = MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }

    private fun JSONArray.ints() = (0 until length()).map { getInt(it) }
}
