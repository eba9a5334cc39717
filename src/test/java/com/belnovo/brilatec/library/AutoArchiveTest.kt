package com.belnovo.brilatec.library

import app.settings.PreferenceKeys
import com.belnovo.brilatec.player.PlayerUi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AutoArchiveTest : PlayerUi() {
    /** On showing "now speaking", read web articles go to the library (the setting "Web"). */
    @Test
    fun readWebArticlesMoveToTheLibrary() {
        // playlistMode is removed so the app falls back to its default for it.
        prefs { it[PreferenceKeys.autoOld] = 1; it.remove(PreferenceKeys.playlistMode) }
        // The file article has no link and type pdf, so the "Web" setting must leave it where it
        // is.
        listOf(article("Web read", archived = false), article("File read", archived = false, link = null, type = "pdf"))
            .forEach { it.isRead = true; runBlocking { articles.updateArticle(it) } }
        // A fresh item gives the tab something to wait for, so waitGone is not satisfied before
        // the list has loaded.
        article("Fresh", archived = false)
        onTab("Now speaking") {
            waitFor("Fresh")
            waitGone("Web read")
            tab("Library"); waitFor("Web read")
        }
        assertFalse(stored("File read")!!.isArchived)
    }

    /** An item listened to its end is marked read and kept so, and "now speaking" then moves it to the library. */
    @Test
    fun itemReadToItsEndIsArchived() {
        prefs { it[PreferenceKeys.autoOld] = 1; it.remove(PreferenceKeys.playlistMode) }
        articleWithText("Heard", "Only one.")
        openPlayer("Heard") {
            tapIcon("Play")
            spoken(1)
            // Idling the main looper lets the player's posted updates run before the read flag is
            // checked again.
            waitUntil { ShadowLooper.idleMainLooper(); stored("Heard")!!.isRead }
        }
        // This plays the same part as the fresh item in the previous test.
        article("Fresh", archived = false)
        onTab("Now speaking") {
            waitFor("Fresh")
            waitGone("Heard")
            tab("Library"); waitFor("Heard")
        }
    }
}
