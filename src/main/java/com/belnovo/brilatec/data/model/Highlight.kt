package com.belnovo.brilatec.data.model

import java.time.LocalDateTime

/**
 * A row of the highlights table: length characters from start within one paragraph, drawn in
 * color.
 */
data class Highlight(
    val uuid: String,
    val date: LocalDateTime,
    val paragraph: Int,
    val text: String,
    val length: Short,
    val start: Int,
    val itemId: String,
    val chapterId: String,
    val chapter: Short,
    val color: Int,
)
