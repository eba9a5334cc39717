package ui.helpers

/** A span of text: [length] characters from offset [start]. */
data class TextRange(val start: Int, val length: Int) {
    /** The player's cells name the length the range's end, counted from [start]. */
    val end: Int get() = length
}
