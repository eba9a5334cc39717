/*
 * Wraps a string as an import source whose createItem hands it, with its flags and markTitle, to
 * ImportTextAction.
 */
package app.importing

import android.app.Activity
import android.content.Context
import app.importer.ImportAction
import app.importing.ArticleSource as ImportResult
import app.importer.ImportTextAction

data class Text(
    val text: String,
    override val isPrivate: Boolean,
    override val folder: String?,
    override val importAction: ImportAction?,
    val markTitle: Boolean,
    override val activity: Activity?
) : ImportSource() {
    /**
     * Builds the action each time with the caller's context.
     */
    override fun createItem(context: Context): ImportResult {
        return ImportTextAction(text, isPrivate, folder, importAction, markTitle, context,activity)
    }
}
