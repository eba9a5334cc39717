package com.belnovo.brilatec.player

import androidx.compose.ui.test.onAllNodesWithContentDescription
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PlayTest : PlayerUi() {
    /** Job 28: a tapped item opens in the player, and play reads it sentence by sentence. */
    @Test
    fun readsTheItemSentenceBySentence() {
        articleWithText("Three", "One is first. Two is next.\nThree is last.")
        openPlayer("Three") {
            tapIcon("Play")
            assertEquals(listOf("One is first.", "Two is next.", "Three is last."), spoken(3))
            // At the end the player stops, to read the item from its start next time.
            waitUntil { !document.isPlaying.value }
            waitUntil { compose.onAllNodesWithContentDescription("Play").fetchSemanticsNodes().isNotEmpty() }
        }
    }

    /** Pause stops the reading at the sentence reached, and keeps the place in the item. */
    @Test
    fun pauseStopsAndKeepsThePlace() {
        articleWithText("Long", (1..40).joinToString(" ") { "Sentence $it." })
        openPlayer("Long") {
            tapIcon("Play")
            spoken(2)
            tapIcon("Pause")
            waitUntil { !document.isPlaying.value }
            val asked = engine.spokenTextList.size
            repeat(5) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
            assertEquals(asked, engine.spokenTextList.size)
            assertFalse(document.isPlaying.value)
            waitUntil { stored("Long")!!.sentence in asked - 1..asked }
        }
    }
}
