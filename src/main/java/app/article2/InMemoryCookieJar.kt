/*
 * Keeps cookies in memory, grouped in buckets keyed by domain, and returns the live ones that
 * match each request's URL. Saving and loading are synchronized on the jar, and both finish by
 * sweeping out expired cookies and empty buckets.
 */
package app.article2

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import java.util.concurrent.ConcurrentHashMap

class InMemoryCookieJar : CookieJar {
    private val cookieStore = ConcurrentHashMap<String, MutableList<Cookie>>()

    @Synchronized
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        val now = System.currentTimeMillis()

        // Host-only cookies are keyed by their bare domain and domain cookies by a dot-prefixed
        // one, so a host-only cookie for example.com lands under "example.com" and a domain cookie
        // for it under ".example.com".
        cookies.forEach { cookie ->
            val domain = if (cookie.hostOnly || cookie.domain.startsWith('.'))
                cookie.domain else ".${cookie.domain}"

            val bucket = cookieStore.getOrPut(domain) { mutableListOf() }

            val idx = bucket.indexOfFirst {
                it.name == cookie.name &&
                        it.domain == cookie.domain &&
                        it.path == cookie.path
            }

            // An already-expired cookie deletes the stored one with the same name, domain and path
            // instead of being added.
            if (cookie.expiresAt < now) {
                if (idx >= 0) bucket.removeAt(idx)
                return@forEach
            }

            if (idx >= 0) bucket[idx] = cookie else bucket += cookie
        }
        evictExpired()
    }

    @Synchronized
    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val now = System.currentTimeMillis()
        val out = mutableListOf<Cookie>()

        val domain = url.host

        // Exact host bucket and the host's own domain bucket, then every parent-domain suffix
        // starting at a dot.
        val candidates = buildList {
            cookieStore[domain]?.let { addAll(it) }
            cookieStore[".$domain"]?.let { addAll(it) }
            // Walks each dot: for host a.b.example.com it adds the buckets .b.example.com,
            // .example.com and .com; the lastIndex check skips a trailing dot.
            var i = domain.indexOf('.')
            while (i != -1 && i < domain.lastIndex) {
                cookieStore[domain.substring(i)]?.let { addAll(it) }
                i = domain.indexOf('.', i + 1)
            }
        }

        candidates.forEach { c ->
            if (c.expiresAt <= now) return@forEach
            if (c.secure && !url.isHttps) return@forEach
            // Cookie.matches checks the cookie's domain and path against the URL, which filters
            // out bucket entries that do not apply.
            if (c.matches(url)) out += c
        }
        evictExpired()
        return out
    }

    /**
     * Drops the cookies kept for [host], those of its own domain included; every cookie when
     * [host] is null.
     */
    fun clear(host: String?) {
        if (host == null) {
            cookieStore.clear()
        } else {
            cookieStore.remove(host)
            cookieStore.remove(".$host")
        }
    }

    @Synchronized
    private fun evictExpired() {
        val now = System.currentTimeMillis()
        val iterator = cookieStore.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            entry.value.removeAll { it.expiresAt <= now }
            if (entry.value.isEmpty()) iterator.remove()
        }
    }
}
