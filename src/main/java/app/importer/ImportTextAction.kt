/*
 * Trims the text and rejects it if it is empty. It takes the first line, capped at 100 characters,
 * as the title and can turn that line into a Markdown heading. It saves the result as a single
 * plain-text chapter through itemsService.saveImport.
 */
package app.importer

import android.app.Activity
import android.content.Context
import app.article.ArticleLoader
import app.article.TextFormatter
import app.article2.CookieLoader
import app.coroutines.ItemsViewState
import app.importing.ArticleSource
import app.importing.ChapterResult
import app.importing.ItemImporter
import app.importing.ItemSource
import app.importing.ItemsService
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ArticleItem

/**
 * Saves typed or pasted text as an article; its first line is the title. With [markTitle] that
 * line is kept as the text's heading.
 */
class ImportTextAction(
    val text: String,
    val isPrivate: Boolean,
    val folder: String?,
    val importAction: ImportAction?,
    val markTitle: Boolean,
    val context: Context,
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
        val trimmed = text.trim()
        // Text of only whitespace counts as empty and throws the localized error.
        if (trimmed.isEmpty()) throw Exception(context.getString(R.string.Error))
        val firstLine = trimmed.lineSequence().first().trim()
        // Only the title is capped. The body keeps the full first line.
        val title = firstLine.take(100)
        // The first line is replaced by a heading of itself, so "Hello\nWorld" becomes "#
        // Hello\nWorld". Trailing spaces of that line stay after the heading.
        val body = if (markTitle) "# $firstLine" + trimmed.removePrefix(firstLine) else trimmed
        // Typed text has no language or link and uses sourceType 3. A null import action falls
        // back to ADD_TO_ARTICLES.
        val source = ItemSource(
            chapters = listOf(ChapterResult(text = body, textRaw = trimmed, title = title)),
            isHTML = false,
            isPrivate = isPrivate,
            folder = folder,
            type = "txt",
            sourceType = 3,
            language = null,
            title = title,
            author = null,
            webLink = null,
            imagePath = null,
            originalUrl = null,
            importType = importAction ?: ImportAction.ADD_TO_ARTICLES,
            foreignID = null,
        )
        return itemsService.saveImport(source, activity)
    }
}
