/*
 * One search hit. Each instance gets a fresh random UUID string as id unless one is passed.
 */
package app.document

import com.belnovo.brilatec.data.model.Chapter
import java.util.UUID

data class SearchResult(
    val id: String = UUID.randomUUID().toString(),
    val paragraphIndex: Int,
    val chapter: Chapter?,
    val excerpt: String,
    val cumulativeTextLength: Int,
    val isBookmark: Boolean,
    val hasComment: Boolean
)
