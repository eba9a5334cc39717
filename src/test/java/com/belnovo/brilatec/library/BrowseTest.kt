/*
 * Checks how items divide between the tabs. Archived items and folders show at the Library's top
 * level, and an article inside a folder shows only after the folder is opened. Unarchived items
 * show under Now speaking, and headlines show only under Headlines.
 */
package com.belnovo.brilatec.library

import com.belnovo.brilatec.data.model.HeadlineItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowseTest : LibraryUi() {
    /** Each tab shows its section's top level; a folder opens on tap and goes back. */
    @Test
    fun sectionsAndFolders() {
        val reading = folder("Reading")
        article("Kept", reading)
        article("Loose")
        article("Current", archived = false)
        // The headline is stored straight through its DAO, so the test can check that it stays out
        // of the library and now-speaking lists.
        runBlocking { app.component.headlineItemDao().insertHeadline(HeadlineItem(language = "en", title = "News",
            author = "Desk", imagePath = null, webLink = "http://127.0.0.1/n", parentFolderId = null)) }
        onTab("Library") {
            waitFor("Reading"); waitFor("Loose")
            assertFalse(shown("Current") || shown("Kept") || shown("News"))
            tap("Reading")
            waitFor("Kept")
            // Opening a folder replaces the top level, so the loose article must leave the screen.
            waitGone("Loose")
            back()
            waitFor("Loose")
            tab("Now speaking")
            waitFor("Current")
            assertFalse(shown("Loose") || shown("Reading") || shown("News"))
            tab("Headlines")
            waitFor("News")
            assertFalse(shown("Current"))
        }
    }
}
