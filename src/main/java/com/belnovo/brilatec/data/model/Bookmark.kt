package com.belnovo.brilatec.data.model

import java.time.LocalDateTime

/**
 * A row of the bookmarks table: the paragraph of the item's chapter that was marked, with a short
 * excerpt of its text.
 */
data class Bookmark(
    override val uuid: String,
    override val date: LocalDateTime,
    override val paragraph: Int,
    override val text: String,
    override val itemId: String,
    override val chapterId: String,
    override val chapter: Short,
) : Annotation
