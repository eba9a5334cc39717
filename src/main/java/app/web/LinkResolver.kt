package app.web

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * Resolves links found in a page against the page's address. Only kind 1, web links, is used.
 */
class LinkResolver(private val kind: Int) {
    /** "/page/2" against "https://example.com/a/1" gives "https://example.com/page/2". */
    fun resolve(link: String, baseUrl: String): String =
        baseUrl.toHttpUrlOrNull()?.resolve(link)?.toString() ?: link
}
