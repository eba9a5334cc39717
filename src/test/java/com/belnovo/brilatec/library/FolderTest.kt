/*
 * Checks both ways of making a folder. The library's New folder button makes an archived top-level
 * folder. The add sheet, opened under Now speaking inside Outer, makes an unarchived folder within
 * it.
 */
package com.belnovo.brilatec.library

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FolderTest : LibraryUi() {
    /**
     * Waits up to 10 s for the name dialog's text field, types the name into it and confirms.
     */
    private fun newFolder(name: String) {
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(name)
        tap("OK")
    }

    /** The library's button makes a library folder; the now-speaking add sheet makes one there, inside a folder. */
    @Test
    fun createFolders() {
        val outer = folder("Outer", archived = false)
        onTab("Library") {
            tapIcon("New folder"); newFolder("Trips")
            waitFor("Trips")
            tab("Now speaking"); tap("Outer")
            addRow("Folder"); newFolder("Inner")
            waitFor("Inner")
        }
        // The top-level folder is looked up with a null parent, and the inner one with Outer's
        // uuid as its parent.
        val trips = runBlocking { folders.findFolderByTitle("Trips", null)!! }
        val inner = runBlocking { folders.findFolderByTitle("Inner", outer.uuid)!! }
        assertTrue(trips.isArchived)
        assertEquals(false, inner.isArchived)
    }
}
