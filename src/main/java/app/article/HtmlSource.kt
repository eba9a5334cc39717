/*
 * Wraps raw HTML that loadPage renders directly, with network loads blocked.
 */
package app.article

import typing.ArticleMapper

data class HtmlSource(val html: String) : ArticleMapper() {
    override fun toString(): String = "Html(html=$html)"
}
