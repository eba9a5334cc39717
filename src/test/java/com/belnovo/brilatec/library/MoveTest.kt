/*
 * Moves articles through the library screen with LibraryUi's helpers. "Move to library" on the
 * now-speaking tab sets the article archived. "Move to folder" starts the folder picker, whose
 * intent is captured and then launched as a real MoveToFolderActivity. The stored rows are read
 * afterwards to confirm each move.
 */
package com.belnovo.brilatec.library

import android.app.Activity
import androidx.test.core.app.ActivityScenario
import com.belnovo.brilatec.activities.MoveToFolderActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoveTest : LibraryUi() {
    /** "Move to library" archives; "Move to folder" opens the picker, which moves the item into a folder. */
    @Test
    fun archiveAndMoveToFolder() {
        val box = folder("Box")
        article("Current", archived = false)
        article("Loose")
        // Filled inside the onTab block and used after it returns.
        lateinit var pick: android.content.Intent
        onTab("Now speaking") {
            select("Current"); tapIcon("More"); tap("Move to library")
            waitGone("Current")
            tab("Library")
            select("Loose"); tapIcon("More"); tap("Move to folder")
            pick = started()
        }
        assertTrue(stored("Current")!!.isArchived)
        assertEquals(MoveToFolderActivity::class.java.name, pick.component!!.className)
        ActivityScenario.launchActivityForResult<MoveToFolderActivity>(pick).use {
            // The picker is walked from the library's top into Box before Move is tapped.
            tap("Library"); tap("Box"); tap("Move")
            assertEquals(Activity.RESULT_OK, it.result.resultCode)
        }
        // Polled, since the move reaches the database after the picker returns its result.
        waitUntil { stored("Loose")!!.parentFolderId == box.uuid }
    }
}
