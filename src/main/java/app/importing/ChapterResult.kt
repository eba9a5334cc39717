/*
 * One imported chapter; each instance gets a random UUID unless one is passed.
 */
package app.importing

import java.util.UUID

data class ChapterResult(
    val uuid: String = UUID.randomUUID().toString(),
    val text: String? = null,
    val textRaw: String? = "",
    val title: String? = null
)
