package app.article

import android.content.Context
import app.data.dao.LanguageCodeDao
import app.importer.ImportAction
import app.importer2.SpeechAction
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
        // Markdown that is empty or only whitespace means the page has no text, so no item is
        // made.
        if (text.isEmpty()) return null
        val document = Jsoup.parse(html.content)
        // "en-GB" gives "en"; a page without a lang attribute leaves the language open.
        val language = document.selectFirst("html")?.attr("lang")
            ?.substringBefore('-')?.lowercase()?.ifBlank { null }
        // An empty content attribute counts as no author.
        val author = document.selectFirst("meta[name=author]")?.attr("content")?.ifBlank { null }
        // The file name without its extension is the title, e.g. "news.html" gives "news". A name
        // such as ".html" leaves nothing and falls back to the document's title.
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

    /**
     * Joins a document's page texts (null for a page without text) into one chapter. Each
     * bookmark's title becomes a "#" heading before the text of its page; a page's paragraphs
     * (separated by blank lines) are joined into single lines, words hyphenated across a line end
     * are joined again. The text is the paragraphs separated by blank lines, the raw text the
     * pages' own texts, empty when no page has text.
     */
    fun buildPages(pages: List<String?>, bookmarks: List<SpeechAction>): ChapterResult {
        val blocks = ArrayList<String>()
        // A bookmark whose page index matches no page is never written.
        pages.forEachIndexed { index, page ->
            bookmarks.filter { it.page == index }.forEach { blocks.add("# " + it.title.trim()) }
            // Paragraphs split at blank lines, including lines that hold only whitespace.
            page?.split(Regex("\\n\\s*\\n"))?.forEach { paragraph ->
                val joined = StringBuilder()
                for (line in paragraph.lines().map { it.trim() }.filter { it.isNotEmpty() }) {
                    // A letter and then '-' at a line end, followed by a lowercase start, e.g.
                    // "infor-" and "mation", joins as "information". "X-" then "Ray" gives "X-
                    // Ray". first() is safe because empty lines were filtered out.
                    val hyphenated = joined.length > 1 && joined.last() == '-' && joined[joined.length - 2].isLetter() &&
                        line.first().isLowerCase()
                    if (hyphenated) {
                        joined.setLength(joined.length - 1)
                    } else if (joined.isNotEmpty()) {
                        joined.append(' ')
                    }
                    joined.append(line)
                }
                // Collapses the remaining whitespace runs, such as tabs inside a line, to single
                // spaces.
                val text = joined.toString().replace(Regex("\\s+"), " ")
                // A paragraph made only of blank lines adds no block.
                if (text.isNotEmpty()) blocks.add(text)
            }
        }
        // Null or whitespace-only pages are left out, so the raw text has no empty gaps between
        // pages.
        val raw = pages.mapNotNull { it?.trim()?.ifEmpty { null } }.joinToString("\n\n")
        return ChapterResult(text = blocks.joinToString("\n\n"), textRaw = raw)
    }
}
