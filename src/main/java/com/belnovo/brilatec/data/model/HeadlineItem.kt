/*
 * Holds one headline entry as a ContentItem data class with two extra properties, feedDate and
 * isWebApp; only language, title, author, imagePath, webLink and parentFolderId lack defaults.
 */
package com.belnovo.brilatec.data.model

import java.time.LocalDateTime
import java.util.UUID

/**
 * Each construction that omits uuid gets a fresh random one, while dateDeleted and feedDate
 * default to a fixed early LocalDateTime rather than the current time.
 */
data class HeadlineItem(
    override val uuid: String = UUID.randomUUID().toString(),

    override var dateAccessed: LocalDateTime = LocalDateTime.now(),
    override var dateDeleted: LocalDateTime = LocalDateTime.of(1, 1, 1, 0, 0),

    override val dateModified: LocalDateTime = LocalDateTime.now(),
    override var favoriteDate: LocalDateTime = LocalDateTime.now(),

    override var isDeletedSC: Boolean = false,
    override var isFavorite: Boolean = false,

    override var language: String,

    override var orderIndex: Short = 0,
    override var speed: Double = 1.0,
    override var title: String,
    override var version: Short = 1,

    override val author: String,
    override var cps: Double = 1.0,

    override val imagePath: String?,

    override val itemColor: Long = 0L,
    override val mostLikelyLanguage: String? = null,

    override var webFailureCount: Short = 0,

    override var webLink: String,

    override var parentFolderId: String?,

    var feedDate: LocalDateTime = LocalDateTime.of(1, 1, 1, 0, 0),

    val isWebApp: Boolean = false,

): ContentItem {
    /**
     * The no-argument copy() carries over every property, uuid included, so the duplicate keeps
     * the same identity.
     */
    override fun duplicate(): Item =
        this.copy()
}
