package app.importer2

/** One titled entry of a PDF's outline and the zero-based page it leads to; -1 when the page is unknown. */
data class SpeechAction(
    val title: String,
    val page: Int,
)
