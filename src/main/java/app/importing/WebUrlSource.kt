/*
 * Wraps a web address as an import source that createItem turns into an ArticleImporter. The
 * WebUrlSource helper builds one as public, with no folder, foreign item, linking or activity.
 */
package app.importing

import android.app.Activity
import android.content.Context
import app.importer.ArticleImporter
import app.importer.ImportAction
import app.importing.ArticleSource as ImportResult
import app.cytaren.CytarenItem as Bookmark2

data class WebUrl(
    val url: String,
    override val isPrivate: Boolean,
    override val folder: String?,
    override val importAction: ImportAction,
    val foreignID: Bookmark2?,
    val linked: Boolean,
    val context: Context,
    override val activity: Activity?,
    val stringContent: String? = null
) : ImportSource() {
    /**
     * The context used here is the parameter, which shadows the context field, so the stored
     * context never reaches the importer.
     */
    override fun createItem(context: Context): ImportResult {
        return ArticleImporter(
            url, isPrivate, folder, importAction, foreignID,
            linked,context,activity
        )
    }
}

/** The web page at [input], imported for [action] in public, as the player's frames name it. */
fun WebUrlSource(input: String, action: ImportAction, context: Context) =
    WebUrl(input, false, null, action, null, false, context, null)
