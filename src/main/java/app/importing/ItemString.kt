package app.importing

/** A fetched document held as text: its content, the address it came from, and a file name. */
data class ItemString(
    val content: String,
    val url: String,
    val name: String,
)
