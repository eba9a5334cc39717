/*
 * Routes one untyped argument to a single ItemsContainer setter chosen by i, casting it to the
 * type that setter needs, and always returns Unit.
 */
package ui.itemsscreen

import com.belnovo.brilatec.FolderScope
import com.belnovo.brilatec.SourceFilter
import com.belnovo.brilatec.viewmodels.items.ItemsContainer

/**
 * Search, folder, filter and sort callbacks for the items screen; [i] selects which one runs.
 */
class ItemsCallback(val c: ItemsContainer, val i: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        when (i) {
            0 -> {
                val q = p1 as String
                c.setSearchText(q)
                // An empty query also resets the search scope to the current folder.
                if (q.isEmpty()) c.setSearchScope(FolderScope.CURRENT_FOLDER)
            }
            1 -> c.addFolder(p1 as String)
            2 -> c.setIsFavoriteFilter(p1 as Boolean)
            3 -> c.setHasBookmarks(p1 as Boolean)
            4 -> c.setHasChapters(p1 as Boolean)
            // The Int is an ordinal into SourceFilter.entries, so 0 picks the first declared entry
            // and an out-of-range value throws.
            5 -> c.setFilterSource(SourceFilter.entries[p1 as Int])
            else -> c.setSortType(p1 as Int)
        }
        return Unit
    }
}
