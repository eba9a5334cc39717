package app.article

/** An extracted article held twice: as an HTML page and as Markdown. */
data class ArticleMarkdown(
    val title: String,
    val html: String,
    val markdown: String,
)
