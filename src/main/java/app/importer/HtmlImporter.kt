/*
 * Converts the HTML to Markdown and picks a title. It wraps both in a single-chapter ItemSource
 * and saves it through itemsService.saveImport. None of the other services passed to importArticle
 * is used here.
 */
package app.importer

import android.app.Activity
import android.content.Context
import app.article.ArticleLoader
import app.article.HtmlMarkdown
import app.article.TextFormatter
import app.article2.CookieLoader
import app.coroutines.ItemsViewState
import app.cytaren.CytarenItem
import app.importing.ArticleSource
import app.importing.ChapterResult
import app.importing.ItemImporter
import app.importing.ItemSource
import app.importing.ItemsService
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ArticleItem
import org.jsoup.Jsoup

/**
 * Saves an article given as HTML: its text (as Markdown) is the one chapter, [url] the page it
 * came from, if any. Without a [title] the page's own title is used.
 */
class HtmlImporter(
    val context: Context,
    val html: String,
    val url: String?,
    val isPrivate: Boolean,
    val folder: String?,
    val importAction: ImportAction,
    val author: String?,
    val title: String?,
    val language: String?,
    val foreignID: CytarenItem?,
    val activity: Activity?,
) : ArticleSource {
    override suspend fun importArticle(
        itemsService: ItemsService,
        itemsViewState: ItemsViewState,
        itemImporter: ItemImporter,
        cookieLoader: CookieLoader,
        articleLoader: ArticleLoader,
        textFormatter: TextFormatter,
    ): ArticleItem {
        val text = HtmlMarkdown.convert(html)
        // The error is thrown when the Markdown is blank, even if the HTML itself was not empty.
        if (text.isBlank()) throw Exception(context.getString(R.string.Error))
        // The title comes from the first of these that is not blank: the given title, then the
        // page's title element. Failing both, the first Markdown line is used with leading '#' and
        // spaces stripped and cut to 100 characters, so "## Intro" gives "Intro".
        val pageTitle = title?.ifBlank { null } ?: Jsoup.parse(html).title().ifBlank { null }
            ?: text.lineSequence().first().trimStart('#', ' ').take(100)
        // textRaw keeps the original HTML beside the Markdown. sourceType is 0 when there is a URL
        // and 1 without one. A language such as "en-US" is stored as "en", and a blank language as
        // null.
        val source = ItemSource(
            chapters = listOf(ChapterResult(text = text, textRaw = html, title = pageTitle)),
            isHTML = true,
            isPrivate = isPrivate,
            folder = folder,
            type = "html",
            sourceType = if (url != null) 0 else 1,
            language = language?.substringBefore('-')?.lowercase()?.ifBlank { null },
            title = pageTitle,
            author = author?.ifBlank { null },
            webLink = url,
            imagePath = null,
            originalUrl = null,
            importType = importAction,
            foreignID = foreignID,
        )
        return itemsService.saveImport(source, activity)
    }
}
