package com.belnovo.brilatec.data.model

import java.time.LocalDateTime

/**
 * A row of the bookmarks table: the paragraph of the item's chapter that was marked, with a short
 * excerpt of its text.
 */
data class Bookmark(
    val uuid: String,
    val date: LocalDateTime,
    val paragraph: Int,
    val text: String,
    val itemId: String,
    val chapterId: String,
    val chapter: Short,
)
