/*
 * Holds a flat, serializable copy of an article's reading state and metadata, with its three dates
 * kept as ISO date-time strings; the secondary constructor builds it from an ArticleItem.
 */
package com.belnovo.brilatec.data.model

import java.time.format.DateTimeFormatter
import kotlinx.serialization.Serializable

/**
 * With kotlinx.serialization, the nullable strings have defaults and may be missing when decoding,
 * but every Boolean, Int and Short property has none and must be present.
 */
@Serializable
data class ItemProperties (
    var isFavorite: Boolean,
    var imageExtension: String? = null,
    var isRead: Boolean,
    var lengthRead: Int,
    var paragraph: Int,
    var chapter: Short,
    var sourceType: Int,
    var author: String? = null,
    var imagePath: String? = null,
    var webLink: String? = null,
    var dateAccessed: String? = null,
    var dateModified: String? = null,
    var favoriteDate: String? = null,
    var isArchived: Boolean,
    var language: String? = null,
    var orderIndex: Int,
    var title: String? = null,
    var type: String? = null,
)
{
    /**
     * Chapter comes from the caller, not the item. Arguments are matched by position, so this
     * order must follow the primary constructor.
     */
    constructor (item: ArticleItem, chapter: Short) : this (
        item.isFavorite,
        item.imageExtension,
        item.isRead,
        item.lengthRead,
        item.paragraph,
        chapter,
        item.sourceType.toInt(),
        item.author,
        item.imagePath,
        item.webLink,
        item.dateAccessed.format(DateTimeFormatter.ISO_DATE_TIME),
        item.dateModified.format(DateTimeFormatter.ISO_DATE_TIME),
        item.favoriteDate.format(DateTimeFormatter.ISO_DATE_TIME),
        item.isArchived,
        item.language,
        item.orderIndex.toInt(),
        item.title,
        item.type
        )
}
