package ui.helpers

/** A span of text: [length] characters from offset [start]. */
data class TextRange(val start: Int, val length: Int)
