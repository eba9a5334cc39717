package com.belnovo.brilatec.player

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.swipeLeft
import app.settings.PreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlayTest : PlayerUi() {
    /** A tapped item opens in the player, and play reads it sentence by sentence. */
    @Test
    fun readsTheItemSentenceBySentence() {
        // A sentence ends at ". " or at a new line.
        articleWithText("Three", "One is first. Two is next.\nThree is last.")
        openPlayer("Three") {
            tapIcon("Play")
            assertEquals(listOf("One is first.", "Two is next.", "Three is last."), spoken(3))
            // At the end the player stops, to read the item from its start next time.
            waitUntil { !document.isPlaying.value }
            waitUntil { compose.onAllNodesWithContentDescription("Play").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** With "play automatically" on, the item opened is read without a tap on Play. */
    @Test
    fun openingAnItemReadsItWithAutoPlay() {
        articleWithText("Auto", "Read at once.")
        openPlayer("Auto", autoPlay = true) {
            assertEquals(listOf("Read at once."), spoken(1))
        }
    }

    /** Pause stops the reading at the sentence reached, and keeps the place in the item. */
    @Test
    fun pauseStopsAndKeepsThePlace() {
        // With 300 sentences the reading cannot reach the end before Pause.
        articleWithText("Long", (1..300).joinToString(" ") { "Sentence $it." })
        openPlayer("Long") {
            tapIcon("Play")
            spoken(2)
            tapIcon("Pause")
            waitUntil { !document.isPlaying.value }
            // The requests counted at the pause; idling below must not add any.
            val asked = engine.spokenTextList.size
            repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
            assertEquals(asked, engine.spokenTextList.size)
            assertFalse(document.isPlaying.value)
            // The stored place is the last sentence asked for or the one before it: with 3 asked,
            // 2 or 3.
            waitUntil { ShadowLooper.idleMainLooper(); stored("Long")!!.sentence in asked - 1..asked }
        }
    }

    /** Reopening the item reads on from the sentence it was paused at. */
    @Test
    fun reopeningResumesAtTheSavedSentence() {
        articleWithText("Again", (1..300).joinToString(" ") { "Sentence $it." })
        var resumeAt = ""
        openPlayer("Again") {
            tapIcon("Play")
            spoken(2)
            tapIcon("Pause")
            waitUntil { !document.isPlaying.value }
            // The sentence's text at the pause, compared below with the first one read on
            // reopening.
            resumeAt = document.playback.currentSentence.value!!
            waitUntil { ShadowLooper.idleMainLooper(); stored("Again")!!.sentence == document.readingPosition.value.sentence }
            waitUntil { stored("Again")!!.sentence == document.readingPosition.value.sentence }
        }
        openPlayer("Again") {
            // The engine's list keeps what the first opening asked, so the first new request is at
            // index `asked`: with 3 earlier, spoken(4)[3].
            val asked = engine.spokenTextList.size
            tapIcon("Play")
            assertEquals(resumeAt, spoken(asked + 1)[asked])
        }
    }

    /** An item with no text opens, and play asks nothing of the engine and doesn't start. */
    @Test
    fun anItemWithNoTextReadsNothing() {
        articleWithText("Blank", "")
        openPlayer("Blank") {
            tapIcon("Play")
            repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
            assertEquals(emptyList<String>(), engine.spokenTextList)
            assertFalse(document.isPlaying.value)
        }
    }

    /** The progress slider of the player's top bar moves to the paragraph at its place. */
    @Test
    fun sliderSeeksToAParagraph() {
        // The slider is on the top bar only, so the bar is turned on.
        prefs { it[PreferenceKeys.SHOW_PLAYER_TOP_BAR] = true }
        articleWithText("Seek", "A one.\nB one.\nC one.\nD one.")
        openPlayer("Seek") {
            val slider = SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)
            waitUntil { compose.onAllNodes(slider).fetchSemanticsNodes().isNotEmpty() }
            // 0.8 of four paragraphs is 3.2; the test expects paragraph 3, counting from 0 ("D
            // one.").
            compose.onNode(slider).performSemanticsAction(SemanticsActions.SetProgress) { it(0.8f) }
            waitUntil { document.readingPosition.value.para == 3 }
        }
    }

    /** A web item's Markdown is read without its signs: a heading's "#", a link's address. */
    @Test
    fun markdownIsReadWithoutItsSigns() {
        // The blank line makes the heading a paragraph of its own.
        articleWithText("Web", "# Harvest\n\nSee [the farm](http://127.0.0.1/farm) today.")
        openPlayer("Web") {
            tapIcon("Play")
            assertEquals(listOf("Harvest", "See the farm today."), spoken(2))
        }
    }

    /**
     * On a phone each swipe of the bottom bar moves to the next paragraph, and the bar
     * comes back in place with its buttons in view.
     */
    @Test
    fun eachSwipeOfTheBottomBarMovesOn() {
        articleWithText("Swiped", "A one.\nB one.\nC one.")
        openPlayer("Swiped") {
            // The bar has no text of its own; it is found by its "Next" custom action.
            val bar = compose.onNode(SemanticsMatcher("the swiped bar") { node ->
                node.config.getOrNull(SemanticsActions.CustomActions)?.any { it.label == "Next" } == true
            })
            // A swipe slides the bar off to the left, so it is back in place when its speed
            // button's left edge is at 0 or more.
            val barInView = {
                compose.onAllNodesWithContentDescription("Standard or high speed").fetchSemanticsNodes().any { it.boundsInRoot.left >= 0f }
            }
            // Reading starts at paragraph 0, so two swipes over three paragraphs end at the last.
            for (para in 1..2) {
                bar.performTouchInput { swipeLeft() }
                waitUntil { document.readingPosition.value.para == para }
                waitUntil(barInView)
            }
        }
    }
}
