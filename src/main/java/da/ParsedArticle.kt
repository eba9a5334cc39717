package da

/**
 * An article as the reader script extracts it from a page: [content] is its cleaned HTML,
 * [image] the page's preview image, [nextPageUrl] the link to the article's next page.
 */
data class ParsedArticle(
    val title: String,
    val lang: String?,
    val content: String,
    val length: Int,
    val excerpt: String?,
    val byline: String,
    val dir: String,
    val image: String?,
    val nextPageUrl: String?,
)
