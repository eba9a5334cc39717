/*
 * Deletes, restores and erases through the library screen and its recycle bin. Each test ends by
 * reading the stored rows, or checking the file on disk. Deleted folders are set up by updating
 * their rows directly, then opened or erased from the bin. Erasing a folder is checked to remove
 * its subfolder, the items of both, and an item's file.
 */
package com.belnovo.brilatec.library

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecycleTest : LibraryUi() {
    /**
     * Waits for the row, swipes it left and waits until it is gone, so the next step starts only
     * once the delete has shown.
     */
    private fun swipe(title: String) { waitFor(title); compose.onNodeWithText(title).performTouchInput { swipeLeft() }; waitGone(title) }

    /** A swipe deletes, "Undo" brings back; the recycle bin restores one item and erases the other. */
    @Test
    fun deleteUndoRestoreErase() {
        val box = folder("Box")
        article("Gone"); article("Inside", box); article("Kept")
        onTab("Library") {
            swipe("Gone")
            tap("Undo"); waitFor("Gone")
            swipe("Gone")
            // Inside is deleted from within Box, so the bin must show items from any folder.
            tap("Box"); swipe("Inside"); back()
            tab("Extras"); tap("Recycle bin")
            waitFor("Inside")
            // Bar button 1 restores, as the later check of Gone's stored row expects.
            select("Gone"); tapBarButton(1)
            waitGone("Gone")
            // Bar button 2 erases the row for good.
            select("Inside"); tapBarButton(2)
            waitGone("Inside")
            // Kept was never deleted, so the bin does not list it.
            assertFalse(shown("Kept"))
        }
        assertFalse(stored("Gone")!!.isDeletedSC)
        assertNull(stored("Inside"))
    }

    /** A deleted folder opens from the recycle bin, on what it holds. */
    @Test
    fun deletedFolderOpens() {
        val box = folder("Box").also { it.isDeletedSC = true; runBlocking { folders.update(it) } }
        article("Inside", box)
        onTab("Extras") {
            tap("Recycle bin")
            tap("Box")
            waitFor("Inside")
        }
    }

    /** Erasing a folder in the bin erases what it holds, its subfolders' items and files too. */
    @Test
    fun erasedFolderTakesItsContents() {
        val workshop = folder("Workshop").also { it.isDeletedSC = true; runBlocking { folders.update(it) } }
        // Drawer itself is not marked deleted. It goes only because its parent is erased.
        val drawer = folder("Drawer").also { it.parentFolderId = workshop.uuid; runBlocking { folders.update(it) } }
        article("Wood chisel", workshop)
        // A file stored for Saw, which must go with the erased folder.
        val file = original(article("Saw", drawer).uuid, "txt").apply { writeText("teeth") }
        onTab("Extras") {
            tap("Recycle bin")
            select("Workshop"); tapBarButton(2)
            waitGone("Workshop")
        }
        // Polled, since erasing reaches the database after the bar tap returns.
        waitUntil { stored("Wood chisel") == null && stored("Saw") == null }
        assertNull(runBlocking { folders.findByUuid(drawer.uuid) })
        assertTrue(!file.exists())
    }
}
