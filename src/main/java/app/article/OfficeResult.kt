package app.article

import app.importing.ChapterResult
import office.OfficeHighlight
import office.OfficeMarker

/**
 * Groups one converted chapter with its annotation, highlighter lists and language, which may be
 * null.
 */
data class OfficeResult(
    val chapter: ChapterResult,
    val annotation: List<OfficeMarker>,
    val highlighters: List<OfficeHighlight>,
    val language: String?,
) {
    /** The comment and bookmark markers of the chapter. */
    val markers: List<OfficeMarker> get() = annotation

    /** The highlighted stretches of the chapter's paragraphs. */
    val highlights: List<OfficeHighlight> get() = highlighters
}
