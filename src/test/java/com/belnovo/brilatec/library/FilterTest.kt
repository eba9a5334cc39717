/*
 * Checks the library's filter sheet. Each filter narrows the list, and clear all brings every item
 * back before the next filter is tried.
 */
package com.belnovo.brilatec.library

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FilterTest : LibraryUi() {
    /** The filter sheet's favorite switch, source and author pickers, and clear all. */
    @Test
    fun favoriteSourceAuthor() {
        // Favorite is set with an update because article() inserts the item without it.
        article("Starred").also { it.isFavorite = true; kotlinx.coroutines.runBlocking { articles.updateArticle(it) } }
        article("Scan", source = 2, type = "scan", link = null)
        // Every other article gets the default author Ann, so the Ann filter hides only Zeds.
        article("Zeds", author = "Zed")
        onTab("Library") {
            waitFor("Zeds")
            tapIcon("More"); tap("Filter")
            tap("Favorite")
            waitGone("Scan"); waitFor("Starred")
            tap("Clear all"); waitFor("Scan")
            tap("Source"); tap("Scanned document")
            waitGone("Starred"); waitFor("Scan")
            tap("Clear all"); waitFor("Starred")
            tap("Author"); tap("Ann")
            waitGone("Zeds"); waitFor("Starred")
        }
    }
}
