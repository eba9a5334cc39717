package com.belnovo.brilatec.data.model

import java.time.LocalDateTime

/**
 * A row of the comments table: a note on one paragraph of the item's chapter.
 */
data class Comment(
    val uuid: String,
    val date: LocalDateTime,
    val paragraph: Int,
    var text: String,
    val itemId: String,
    val chapterId: String,
    val chapter: Short,
)
