package com.belnovo.brilatec.data.model

/**
 * A row of the chapters table; index is the chapter's position within the item and length its
 * number of characters.
 */
data class Chapter(
    val uuid: String,
    val chapterTitle: String,
    val index: Short,
    var length: Int,
    val itemId: String,
)
