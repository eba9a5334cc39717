/*
 * Describes a folder as an ArchiveableItem whose defaults give each new instance a fresh random
 * UUID and the current time for its access, modification and favorite dates.
 */
package com.belnovo.brilatec.data.model

import java.time.LocalDateTime
import java.util.UUID

/**
 * A row of the folders table. title, parentFolderId, isArchived, isHeadlines and sortType must be
 * supplied; dateDeleted defaults to 0001-01-01 midnight rather than null.
 */
data class FolderItem(
    override val uuid: String = UUID.randomUUID().toString(),
    override var dateAccessed: LocalDateTime = LocalDateTime.now(),
    override var dateDeleted: LocalDateTime = LocalDateTime.of(1, 1, 1, 0, 0),
    override val dateModified: LocalDateTime = LocalDateTime.now(),
    override var favoriteDate: LocalDateTime = LocalDateTime.now(),
    override var isArchived: Boolean,
    override var isDeletedSC: Boolean = false,
    override var isFavorite: Boolean = false,
    override var language: String = "en",
    override var orderIndex: Short = 0,
    override var speed: Double = 1.0,
    override var title: String,
    override var version: Short = 1,
    override var parentFolderId: String?,
    var isHeadlines: Boolean,
    var isPlaylist: Boolean = false,
    var sortAscending: Boolean = false,
    var sortType: Short,
    var specialType: String? = null,
) : ArchiveableItem {

    /**
     * copy() carries over every current field, uuid included, so the duplicate keeps this folder's
     * id instead of drawing a new random one, while setting a var such as title on one instance
     * leaves the other unchanged.
     */
    override fun duplicate(): Item =
        this.copy()
}
