package app.util2

import android.net.Uri

/** The site part of web addresses. */
object UrlHosts {
    /**
     * "https://example.com/a/b" gives "https://example.com"; a port other than the scheme's own
     * is kept. Cookies are kept per site under this key.
     */
    fun hostOf(uri: Uri): String {
        val scheme = uri.scheme ?: "https"
        val defaultPort = if (scheme == "https") 443 else 80
        val port = if (uri.port != -1 && uri.port != defaultPort) ":${uri.port}" else ""
        return "$scheme://${uri.host}$port"
    }
}
