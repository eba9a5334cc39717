package com.belnovo.brilatec.data.model

import java.time.LocalDateTime

/**
 * A row of the comments table: a note on one paragraph of the item's chapter.
 */
data class Comment(
    override val uuid: String,
    override val date: LocalDateTime,
    override val paragraph: Int,
    override var text: String,
    override val itemId: String,
    override val chapterId: String,
    override val chapter: Short,
) : Annotation
