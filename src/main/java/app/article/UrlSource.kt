/*
 * Wraps a URL that loadPage passes to loadArticle and then loads over the network.
 */
package app.article

import typing.ArticleMapper

data class UrlSource(val url: String) : ArticleMapper() {
    override fun toString(): String = "Url(url=$url)"
}
