/*
 * Holds one article's metadata and reading position as a mutable data class, filling in the
 * properties required by ContentItem and ArchiveableItem. Most fields have defaults, so callers
 * pass only identity, text size, source and folder details.
 */
package com.belnovo.brilatec.data.model

import java.time.LocalDateTime

/**
 * Each default of LocalDateTime.now() is evaluated at construction, so a new instance gets its
 * creation time. dateDeleted instead defaults to a fixed 0001-01-01T00:00 rather than null.
 */
data class ArticleItem(
    override val uuid: String,
    override var dateAccessed: LocalDateTime = LocalDateTime.now(),
    override var dateDeleted: LocalDateTime = LocalDateTime.of(1, 1, 1, 0, 0),
    override val dateModified: LocalDateTime = LocalDateTime.now(),
    override var favoriteDate: LocalDateTime = LocalDateTime.now(),
    override var isArchived: Boolean = false,
    override var isDeletedSC: Boolean = false,
    override var isFavorite: Boolean = false,
    override var language: String,
    override var orderIndex: Short = 0,
    override var speed: Double = 1.0,
    override var title: String,
    override var version: Short = 1,

    override val author: String,
    override var cps: Double = 0.0,
    override val imagePath: String?,
    override val itemColor: Long = 0,
    override val mostLikelyLanguage: String? = null,
    override var webFailureCount: Short = 0,
    override val webLink: String?,
    override var parentFolderId: String?,

    val imageExtension: String? = null,
    var isHtml: Boolean = true,
    var isRead: Boolean = false,
    var isSSML: Boolean = false,
    var lengthCharacters: Int,
    var lengthRead: Int = 0,
    var paragraph: Int = 0,
    var sentence: Int = 0,
    val publisher: String? = null,
    val sourceType: Short,
    val type: String,

    var currentChapterId: String,
    val foreignID: String? = null,
) : ContentItem, ArchiveableItem {

    // Declared outside the constructor, so equals, hashCode, toString and copy leave it out.
    var isPrivate: Boolean = false

    /**
     * copy() keeps the same uuid and every constructor value. isPrivate and linkedCollectionId are
     * body properties, so the duplicate gets false and null, not this item's values.
     */
    override fun duplicate(): Item {
        return copy()
    }

    /**
     * The folder made from this article as a linked collection; kept in memory only, like
     * isPrivate.
     */
    var linkedCollectionId: String? = null
}
