/*
 * Gathers what one import yields: its chapters, format flags, metadata, origin link and the import
 * action.
 */
package app.importing

import android.net.Uri
import app.importer.ImportAction
import app.cytaren.CytarenItem as Bookmark2

/**
 * chapters may itself be null and may also hold null entries.
 */
data class ItemSource(
    val chapters: List<ChapterResult?>?,
    val isHTML: Boolean,
    val isPrivate: Boolean,
    val folder: String?,
    val type: String,
    val sourceType: Short,
    val language: String?,
    val title: String,
    val author: String?,
    val webLink: String?,
    val imagePath: String?,
    val originalUrl: Uri?,
    val importType: ImportAction,
    val foreignID: Bookmark2?,
)
