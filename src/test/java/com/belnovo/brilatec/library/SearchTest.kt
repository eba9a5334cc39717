/*
 * Searches the library from its top. At first a match inside the Reading folder stays hidden.
 * Tapping "All folders" widens the search to every folder's items.
 */
package com.belnovo.brilatec.library

import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest : LibraryUi() {
    /** The search finds the current folder's items, then all folders' items. */
    @Test
    fun inFolderAndInAllFolders() {
        val reading = folder("Reading")
        article("Red car", reading)
        article("Red apple")
        article("Blue sky")
        onTab("Library") {
            waitFor("Blue sky")
            search("red")
            waitFor("Red apple")
            waitGone("Blue sky")
            // Red car matches but sits in Reading, outside the current folder.
            assertFalse(shown("Red car"))
            tap("All folders")
            waitFor("Red car")
            assertFalse(shown("Blue sky"))
        }
    }
}
