package app.importing

import android.app.Activity
import android.content.Context
import app.importer.ImportAction

/**
 * One thing the user asked to import, with where it goes: private (not kept), into [folder], and
 * what happens once it is imported.
 */
abstract class ImportSource {
    abstract val isPrivate: Boolean
    abstract val folder: String?
    abstract val importAction: ImportAction?
    abstract val activity: Activity?

    /** The importer that reads this source. */
    abstract fun createItem(context: Context): ArticleSource
}
