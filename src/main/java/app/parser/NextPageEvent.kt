package app.parser

import com.belnovo.brilatec.data.model.ArticleItem

/** An article was imported from its first page; [url] is the page that continues it. */
data class NextPageEvent(val article: ArticleItem, val url: String)
