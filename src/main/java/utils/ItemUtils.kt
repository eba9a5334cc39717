package utils

import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.ContentItem

/** The document types whose original is a page of text (their icon is a page, drawn taller). */
private val textDocumentTypes = setOf("txt", "md", "markdown", "rtf", "docx", "pptx", "odt", "html", "epub")

/** The document types whose icon shows a page: a portrait box. */
private val pageTypes = setOf("pdf", "scan", "epub", "docx", "odt")

/** Whether the item's original is a text document rather than a picture or a scan. */
fun ArticleItem.isText(): Boolean = type.lowercase() in textDocumentTypes

object ItemUtils {
    /** Characters a second spoken at speed 1 when the item has not measured its own rate yet. */
    const val DEFAULT_CHARACTERS_PER_SECOND = 15.0

    /**
     * Minutes still needed to read [item] aloud at [speedRatio]: the characters not read yet,
     * divided by the item's measured characters a second (its cps) times the speed. With
     * [bySyllables], or before the item has a measured rate, the default rate is used.
     */
    fun readingTime(item: ContentItem, speedRatio: Double, bySyllables: Boolean): Double {
        // Only articles carry a length; any other item reads as zero minutes.
        val article = item as? ArticleItem ?: return 0.0
        // Clamped so that an item read past its counted length gives zero, not a negative time.
        val characters = (article.lengthCharacters - article.lengthRead).coerceAtLeast(0)
        val rate = if (!bySyllables && item.cps > 0) item.cps else DEFAULT_CHARACTERS_PER_SECOND
        // Example: 9000 characters left at 15 cps and speed 1.0 give 9000 / 15 / 60 = 10 minutes.
        // Speeds below 0.1 count as 0.1, so a zero speed never divides.
        return characters / (rate * speedRatio.coerceAtLeast(0.1)) / 60
    }

    /** Whether the item's icon is a page (portrait) rather than a square. */
    fun isTall(item: ArticleItem): Boolean = item.type.lowercase() in pageTypes
}
