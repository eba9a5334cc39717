package com.belnovo.brilatec.player

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.semantics.SemanticsActions
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.performClick
import android.os.Looper
import app.settings.PreferenceKeys
import java.time.Duration
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The player's tools, each from the control a user taps, on a phone tall enough for the more sheet. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class ToolsTest : PlayerUi() {
    /** Opens the player's more sheet, the bottom bar's rightmost button without a label. */
    private fun openMore() {
        val bare = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            !SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription) and !hasText("", substring = true)
        waitUntil { compose.onAllNodes(bare).fetchSemanticsNodes().isNotEmpty() }
        val id = compose.onAllNodes(bare).fetchSemanticsNodes().maxBy { it.boundsInRoot.right }.id
        compose.onNode(SemanticsMatcher("more") { it.id == id }).performClick()
    }

    /** The settings these tests choose stay in the process's DataStore: the next test starts without them. */
    @After
    fun forgetChoices() {
        prefs {
            it.remove(PreferenceKeys.repeatMode)
            it.remove(PreferenceKeys.SLEEP_TIMER)
            it.remove(PreferenceKeys.playlistMode)
            it.remove(PreferenceKeys.VOICE_PITCH)
        }
    }

    /** Job 40: with repeat by sentence, the engine is asked for the same sentence again. */
    @Test
    fun repeatBySentenceAsksTheSentenceAgain() {
        articleWithText("Loop", (1..300).joinToString(" ") { "Sentence $it." })
        openPlayer("Loop") {
            tapIcon("Play")
            spoken(1)
            openMore()
            waitUntil { ShadowLooper.idleMainLooper(); shown("Repeat") }
            tap("Repeat")
            tap("Sentence")
            waitUntil {
                ShadowLooper.idleMainLooper()
                engine.spokenTextList.takeLast(3).let { it.size == 3 && it.distinct().size == 1 }
            }
        }
    }

    /** Job 41: the sleep timer pauses reading once the clock passes its time, and not before. */
    @Test
    fun sleepTimerPausesWhenItsTimePasses() {
        // The sentence is read again and again, so only the timer ends the reading.
        prefs { it[PreferenceKeys.SLEEP_TIMER] = 1800; it[PreferenceKeys.repeatMode] = 1 }
        articleWithText("Sleep", "Read me again.")
        openPlayer("Sleep") {
            tapIcon("Play")
            spoken(2)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29))
            assertTrue(document.isPlaying.value)
            waitFor("${document.playback.secondsLeft.value}")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2))
            waitUntil { !document.isPlaying.value }
            // The countdown on the play button gives way to the play icon.
            waitUntil { compose.onAllNodesWithContentDescription("Play").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** Job 40: with the playlist on, the next item of "now speaking" is read after the last sentence. */
    @Test
    fun playlistReadsTheNextItem() {
        prefs { it[PreferenceKeys.playlistMode] = 0 }
        articleWithText("First", "Only one.")
        val second = articleWithText("Second", "Then two.")
        second.orderIndex = 1
        runBlocking { articles.updateArticle(second) }
        openPlayer("First") {
            tapIcon("Play")
            assertEquals(listOf("Only one.", "Then two."), spoken(2).take(2))
            waitUntil { document.currentItem.value?.uuid == "Second" }
        }
    }

    /**
     * Job 36: the more sheet's bookmark button bookmarks the paragraph read, which shows the
     * bookmark's mark, and a second tap removes it.
     */
    @Test
    fun bookmarkButtonMarksTheParagraph() {
        articleWithText("Mark", "First part.\nSecond part.")
        val bookmarks = { runBlocking { app.component.bookmarkDao().getBookmarks("Mark") } }
        openPlayer("Mark") {
            compose.onNodeWithText("Second part.").performTouchInput { longClick() }
            waitUntil { document.readingPosition.value.para == 1 }
            openMore()
            tapIcon("Add bookmark")
            waitUntil { compose.onAllNodesWithContentDescription("Bookmark").fetchSemanticsNodes().isNotEmpty() }
            waitUntil { bookmarks().size == 1 }
            assertEquals(1, bookmarks()[0].paragraph)
            assertEquals("Second part.", bookmarks()[0].text)
            openMore()
            tapIcon("Add bookmark")
            waitUntil { compose.onAllNodesWithContentDescription("Bookmark").fetchSemanticsNodes().isEmpty() }
            waitUntil { bookmarks().isEmpty() }
        }
    }

    /** Job 39: full screen from the more sheet hides the player's bars; its close button brings them back. */
    @Test
    fun fullScreenHidesTheBarsUntilClosed() {
        articleWithText("Wide", "Only text.")
        openPlayer("Wide") {
            openMore()
            tapIcon("Full screen")
            waitUntil { compose.onAllNodesWithContentDescription("Standard or high speed").fetchSemanticsNodes().isEmpty() }
            // The bars' buttons gone, the unlabelled one left is the close button in place of play.
            openMore()
            waitUntil { compose.onAllNodesWithContentDescription("Standard or high speed").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** The more sheet's settings open in a sheet over the player; the pitch set there is what the engine speaks with. */
    @Test
    fun settingsSheetPitchReachesTheEngine() {
        articleWithText("Tone", (1..300).joinToString(" ") { "Sentence $it." })
        openPlayer("Tone") {
            tapIcon("Play")
            spoken(1)
            openMore()
            tap("Settings")
            waitUntil { compose.onAllNodes(hasContentDescription("Voice pitch")).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasContentDescription("Voice pitch")).performSemanticsAction(SemanticsActions.SetProgress) { it(20f) }
            waitUntil { ShadowLooper.idleMainLooper(); engineParam(TextToSpeech.Engine.KEY_PARAM_PITCH) == 120 }
        }
    }

    /** Job 37: a note written on a paragraph is kept, and shows again once the item is read in anew. */
    @Test
    fun noteIsKeptAndReadBack() {
        articleWithText("Noted", "First part.\nSecond part.")
        val note = hasContentDescription("Add note") and hasSetTextAction()
        openPlayer("Noted") {
            compose.onNodeWithText("Second part.").performTouchInput { longClick() }
            waitUntil { document.readingPosition.value.para == 1 }
            openMore()
            tapIcon("Add note")
            waitFor("Save")
            tapIcon("Add note")
            waitUntil { compose.onAllNodes(note).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(note).performTextReplacement("Ask about this.")
            tap("Save")
            waitUntil { ShadowLooper.idleMainLooper(); runBlocking { app.component.commentDao().getComments("Noted") }.size == 1 }
            val stored = runBlocking { app.component.commentDao().getComments("Noted") }[0]
            assertEquals(1, stored.paragraph)
            assertEquals("Ask about this.", stored.text)
        }
        // The player reads the item in again, as after a restart.
        document.coroutineScope.launch { document.close() }
        waitUntil { ShadowLooper.idleMainLooper(); document.chunks.value.isEmpty() }
        openPlayer("Noted") {
            compose.onNodeWithText("Second part.").performTouchInput { longClick() }
            waitUntil { document.readingPosition.value.para == 1 }
            openMore()
            tapIcon("Add note")
            waitFor("Save")
            tapIcon("Add note")
            waitUntil { compose.onAllNodes(note and hasText("Ask about this.")).fetchSemanticsNodes().isNotEmpty() }
        }
    }
}
