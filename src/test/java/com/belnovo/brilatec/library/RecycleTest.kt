package com.belnovo.brilatec.library

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecycleTest : LibraryUi() {
    private fun swipe(title: String) { waitFor(title); compose.onNodeWithText(title).performTouchInput { swipeLeft() }; waitGone(title) }

    /** Job 8: a swipe deletes, "Undo" brings back; the recycle bin restores one item and erases the other. */
    @Test
    fun deleteUndoRestoreErase() {
        val box = folder("Box")
        article("Gone"); article("Inside", box); article("Kept")
        onTab("Library") {
            swipe("Gone")
            tap("Undo"); waitFor("Gone")
            swipe("Gone")
            tap("Box"); swipe("Inside"); back()
            tab("Extras"); tap("Recycle bin")
            waitFor("Inside")
            select("Gone"); tapBarButton(1)
            waitGone("Gone")
            select("Inside"); tapBarButton(2)
            waitGone("Inside")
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
}
