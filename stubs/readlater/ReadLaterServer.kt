// Stand-in for the read-later service's server, a sign-in service that can't be had here: an HTTP
// server on 127.0.0.1 that keeps accounts and their bookmarks and answers the requests that the
// app's CytarenRepository sends (SubmitCoroutine): the xAuth access token, bookmarks/list and the
// bookmark actions, each checked against its OAuth 1.0 HMAC-SHA1 signature. The app reaches it
// through the PreferenceKeys.CYTAREN_SERVER setting; the tests and the start command start it.
package readlater

import android.util.Base64
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class ReadLaterServer(private val consumerKey: String, private val consumerSecret: String) : AutoCloseable {
    class Bookmark(val id: Long, val url: String, val title: String, var archived: Boolean = false, var starred: Boolean = false)

    private val passwords = mutableMapOf<String, String>()
    private val bookmarks = mutableMapOf<String, MutableList<Bookmark>>()
    /** Access token -> (its secret, its user). */
    private val tokens = mutableMapOf<String, Pair<String, String>>()
    private var nextId = 1L
    /** Each request answered, by its path; a bookmark action with its bookmark ("bookmarks/archive bookmark_id=1"). */
    val requests = mutableListOf<String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/api/1/") { handle(it) }
        start()
    }

    /** The address the app's setting points at. */
    val address get() = "http://127.0.0.1:${server.address.port}/api/1/"

    @Synchronized fun addAccount(user: String, password: String) { passwords[user] = password }

    @Synchronized fun addBookmark(user: String, url: String, title: String) =
        Bookmark(nextId++, url, title).also { bookmarks.getOrPut(user) { mutableListOf() }.add(it) }

    @Synchronized fun bookmarks(user: String): List<Bookmark> = bookmarks[user].orEmpty().toList()

    @Synchronized private fun handle(exchange: HttpExchange) {
        val (status, body) = try { answer(exchange) } catch (e: Exception) { 400 to (e.message ?: "Bad request") }
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(exchange: HttpExchange): Pair<Int, String> {
        val path = exchange.requestURI.path.removePrefix("/api/1/")
        val form = decode(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val oauth = (exchange.requestHeaders.getFirst("Authorization") ?: "").removePrefix("OAuth ")
            .split(", ").filter { "=" in it }.associate { it.substringBefore("=") to it.substringAfter("=").trim('"') }
        if (oauth["oauth_consumer_key"] != consumerKey) return 401 to "Unknown consumer"
        val token = oauth["oauth_token"]
        val (tokenSecret, user) = if (token == null) "" to null else tokens[token] ?: return 401 to "Invalid token"
        val url = "http://" + exchange.requestHeaders.getFirst("Host") + exchange.requestURI.path
        // Only the body's form fields join the signed parameters, not the query string, which
        // OAuth 1.0 signs too; oauth_nonce and oauth_timestamp are never checked, as an OAuth 1.0
        // server does.
        if (oauth["oauth_signature"] != sign(url, oauth - "oauth_signature" + form, tokenSecret)) return 401 to "Invalid signature"

        if (path == "oauth/access_token") {
            val name = form["x_auth_username"]
            if (form["x_auth_mode"] != "client_auth" || name == null || passwords[name] != form["x_auth_password"]) {
                return 401 to "Invalid username or password"
            }
            val newToken = UUID.randomUUID().toString()
            val secret = UUID.randomUUID().toString()
            tokens[newToken] = secret to name
            requests.add(path)
            return 200 to "oauth_token=$newToken&oauth_token_secret=$secret"
        }
        if (user == null) return 401 to "Not signed in"
        val own = bookmarks.getOrPut(user) { mutableListOf() }
        if (path == "bookmarks/list") {
            requests.add(path)
            val shown = own.filter { form["folder_id"] != "unread" || !it.archived }.take(form["limit"]?.toInt() ?: 25)
            return 200 to Gson().toJson(shown.map {
                mapOf("bookmark_id" to it.id, "title" to it.title, "url" to it.url, "starred" to it.starred)
            })
        }
        val bookmark = own.firstOrNull { it.id == form["bookmark_id"]?.toLong() } ?: return 404 to "No such bookmark"
        when (path) {
            "bookmarks/archive" -> bookmark.archived = true
            "bookmarks/unarchive" -> bookmark.archived = false
            "bookmarks/star" -> bookmark.starred = true
            "bookmarks/unstar" -> bookmark.starred = false
            "bookmarks/delete" -> own.remove(bookmark)
            else -> return 404 to "Unknown request"
        }
        requests.add("$path bookmark_id=${bookmark.id}")
        return 200 to "[]"
    }

    private fun sign(url: String, params: Map<String, String>, tokenSecret: String): String {
        val pairs = params.toSortedMap().map { enc(it.key) + "=" + enc(it.value) }.joinToString("&")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec((enc(consumerSecret) + "&" + enc(tokenSecret)).toByteArray(), "HmacSHA1"))
        // The base string always starts with POST, whatever the request's method, where OAuth 1.0
        // takes the request's own method.
        return Base64.encodeToString(mac.doFinal("POST&${enc(url)}&${enc(pairs)}".toByteArray()), Base64.NO_WRAP)
    }

    /**
     * URLEncoder form-encodes, turning a space into "+", where OAuth 1.0 percent-encodes it as
     * %20.
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private fun decode(body: String) = body.split("&").filter { "=" in it }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    override fun close() = server.stop(0)
}
