package com.belnovo.brilatec.data.model

import java.time.LocalDateTime

/**
 * A row of the older version's SpeechItem table, as the upgrade reads it: an item or a folder
 * (isFolder), in the collection that collectionIndex names (0 and 5 articles, 2 headlines, 3 the
 * archive), under the folder parentFolderId names. Lengths are in seconds of speech.
 */
data class ImportedItem(
    val id: String,
    val collectionIndex: Int,
    val playlistIndex: Int,
    val title: String,
    val language: String?,
    val isFavorite: Boolean,
    val favoriteDate: LocalDateTime,
    val lengthSeconds: Double,
    val lengthSecondsRead: Double,
    val imageExtension: String?,
    val webImagePath: String?,
    val webLink: String?,
    val webAlternativeLink: String?,
    val subtype: String?,
    val feedDate: String?,
    val chapter: Int,
    val paragraph: Int,
    val version: Int,
    val sourceCollectionIndex: Int,
    val dateDeleted: LocalDateTime,
    val dateModified: LocalDateTime,
    val dateAccessed: LocalDateTime,
    val hasBookmarks: Boolean,
    val hasChapters: Boolean,
    val isHtml: Boolean,
    val isWebApp: Boolean,
    val isFolder: Boolean,
)
