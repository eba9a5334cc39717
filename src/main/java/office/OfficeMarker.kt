package office

/**
 * A comment or bookmark found in an office document's body: the id it has in the document and
 * the paragraph of the text it starts in. A comment's text starts empty and is filled from the
 * document's comments; a bookmark has none.
 */
class OfficeMarker(
    val id: String?,
    var paragraph: Int,
    var commentText: String?,
)

/** Characters from [start] up to, not including, [end] of a paragraph's text. */
data class TextSpan(val start: Int, val end: Int)

/**
 * A highlighted stretch of one paragraph: its text, where it lies in the paragraph, and the
 * highlight colour (ARGB) the document gave it.
 */
data class OfficeHighlight(
    val paragraph: Int,
    val text: String,
    val range: TextSpan,
    val position: Int,
)
