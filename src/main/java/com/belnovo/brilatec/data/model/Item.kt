package com.belnovo.brilatec.data.model

import java.time.LocalDateTime

/**
 * What every entry of the library lists shares, whether article, headline or folder; uuid is the
 * primary key of each of their tables.
 */
interface Item {
    val uuid: String
    var dateAccessed: LocalDateTime
    var dateDeleted: LocalDateTime
    val dateModified: LocalDateTime
    var favoriteDate: LocalDateTime
    var isDeletedSC: Boolean
    var isFavorite: Boolean
    var language: String
    /**
     * A Short, so an order index or version can hold at most 32767.
     */
    var orderIndex: Short
    var speed: Double
    var title: String
    var version: Short
    var parentFolderId: String?

    /**
     * A copy with the same uuid and the same column values.
     */
    fun duplicate(): Item
}
