package com.belnovo.brilatec.library

import app.settings.PreferenceKeys
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AutoArchiveTest : LibraryUi() {
    /** Job 51: on showing "now speaking", read web articles go to the library (the setting "Web"). */
    @Test
    fun readWebArticlesMoveToTheLibrary() {
        prefs { it[PreferenceKeys.autoOld] = 1; it.remove(PreferenceKeys.playlistMode) }
        listOf(article("Web read", archived = false), article("File read", archived = false, link = null, type = "pdf"))
            .forEach { it.isRead = true; runBlocking { articles.updateArticle(it) } }
        article("Fresh", archived = false)
        onTab("Now speaking") {
            waitFor("Fresh")
            waitGone("Web read")
            tab("Library"); waitFor("Web read")
        }
        assertFalse(stored("File read")!!.isArchived)
    }
}
