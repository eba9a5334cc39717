package app.article

import android.content.Context
import app.data.dao.LanguageCodeDao
import app.importer.ImportAction
import app.importing.ChapterResult
import app.importing.ItemSource
import app.importing.ItemString
import org.jsoup.Jsoup
import com.belnovo.brilatec.Common

/**
 * Turns fetched documents into the parts of a new item: its title, language and chapter texts.
 */
class TextFormatter(
    val context: Context,
    private val languageCodeDao: LanguageCodeDao,
) {
    /**
     * Reads a page held twice, as HTML and as Markdown, into a new item: the Markdown is the
     * chapter text, the HTML gives the language and author. [password] opens protected files; a
     * page needs none. Returns null when the page has no text.
     */
    fun parseFiles(
        html: ItemString,
        markdown: ItemString,
        password: String?,
        isPrivate: Boolean,
        context: Context,
    ): ItemSource? {
        val text = markdown.content.trim()
        if (text.isEmpty()) return null
        val document = Jsoup.parse(html.content)
        // "en-GB" gives "en"; a page without a lang attribute leaves the language open.
        val language = document.selectFirst("html")?.attr("lang")
            ?.substringBefore('-')?.lowercase()?.ifBlank { null }
        val author = document.selectFirst("meta[name=author]")?.attr("content")?.ifBlank { null }
        val title = html.name.substringBeforeLast('.').ifBlank { document.title() }
        return ItemSource(
            chapters = listOf(ChapterResult(text = text, textRaw = html.content, title = title)),
            isHTML = true,
            isPrivate = isPrivate,
            folder = null,
            type = "html",
            sourceType = 0,
            language = language,
            title = title,
            author = author,
            webLink = html.url,
            imagePath = null,
            originalUrl = null,
            importType = ImportAction.ADD_TO_ARTICLES,
            foreignID = null,
        )
    }

    /**
     * The language an item gets when its source names none: the user's first reading language.
     */
    suspend fun preferredLanguage(): String =
        Common.getPreferredLanguages(languageCodeDao, context).firstOrNull()?.code ?: "en"
}
