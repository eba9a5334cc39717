package app.article2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Cookie
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import app.data.dao.CookieJarDao as CookieStore

class CookieLoader(
    private val client: OkHttpClient,
    private val cookieJar: InMemoryCookieJar,
    private val store: CookieStore
) {
    private val visitedOrigins = HashSet<String>()
    private val mutex = Mutex()

    suspend fun fetchCookies(url: String) {
        val httpUrl = url.toHttpUrl()
        val port = if (httpUrl.isHttps) 443 else 80
        val originStr = "${httpUrl.scheme}://${httpUrl.host}${if (httpUrl.port != port) ":${httpUrl.port}" else ""}"

        // This unlocked check is a fast path; the check is repeated under the mutex because
        // another coroutine may have finished loading this origin while this one waited.
        if (visitedOrigins.contains(originStr)) return

        mutex.withLock {
            if (visitedOrigins.contains(originStr)) return

            val cookieString = withContext(Dispatchers.IO) {
                store.getCookie(originStr)?.cookieHeader
            }


            // A missing stored entry still marks the origin as visited, so the store is not
            // queried again for it.
            if (cookieString == null) {
                visitedOrigins.add(originStr)
                return
            }


            val originUrl = "$originStr/".toHttpUrl()
            val cookies = parseCookies(cookieString, originUrl)
            if (cookies.isNotEmpty()) {
                // A failure while saving cookies is ignored, and the origin is still marked as
                // visited below.
                runCatching {
                    cookieJar.saveFromResponse(originUrl, cookies)
                }
            }

            visitedOrigins.add(originStr)
        }
    }

    private fun parseCookies(cookieString: String, origin: HttpUrl): List<Cookie> {
        if (cookieString.isBlank()) return emptyList()
        val isHttps = origin.isHttps
        return cookieString.split(";").mapNotNull { part ->
            val eq = part.indexOf('=')
            // Parts without '=' or with '=' first are dropped; "a=1; b" gives only cookie "a".
            if (eq <= 0) return@mapNotNull null
            val name = part.substring(0, eq).trim()
            val value = part.substring(eq + 1).trim()
            if (name.isEmpty()) return@mapNotNull null

            val b = Cookie.Builder().name(name).value(value).domain(origin.host).httpOnly()
            // Cookies loaded for an https origin are marked secure, so they are sent only over
            // https.
            if (isHttps) b.secure()

            b.build()
        }
    }

    /**
     * Checks the address of an article that is being added and loads the cookies kept for its
     * site, so the page is fetched as the signed-in user; returns the parsed address.
     */
    suspend fun addArticle(url: String): HttpUrl {
        val httpUrl = url.trim().toHttpUrl()
        fetchCookies(httpUrl.toString())
        return httpUrl
    }

    /**
     * Fetches [url] with the app's HTTP client, sending the cookies kept for its site. The caller
     * reads and closes the response.
     */
    suspend fun fetch(url: String): Response {
        fetchCookies(url)
        return withContext(Dispatchers.IO) {
            client.newCall(Request.Builder().url(url).build()).execute()
        }
    }

    /**
     * Forgets the cookies loaded for [origin] (for every origin when null), so the next request
     * there reads the kept ones again.
     */
    suspend fun clearSavedCookies(origin: String?) {
        mutex.withLock {
            if (origin == null) {
                visitedOrigins.clear()
                cookieJar.clear(null)
            } else {
                visitedOrigins.remove(origin)
                cookieJar.clear(origin.toHttpUrl().host)
            }
        }
    }
}
