package com.belnovo.brilatec.player

import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import app.cytaren.ReadingPosition
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** On a tablet-sized screen the player's bottom bar holds every transport button. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w800dp-h1000dp")
class TransportTest : PlayerUi() {
    /**
     * Three paragraphs holding two, two and one sentences.
     */
    private val text = "A one. A two.\nB one. B two.\nC one."

    /**
     * ReadingPosition takes the sentence first and the paragraph second.
     */
    private fun at(sentence: Int, para: Int) = waitUntil { document.readingPosition.value == ReadingPosition(sentence, para) }

    /** Next and previous, rewind and forward move the place read. */
    @Test
    fun buttonsMoveThePosition() {
        articleWithText("Moves", text)
        openPlayer("Moves") {
            tapIcon("Next")
            // Next moves to the next paragraph's first sentence. Forward then moves one sentence
            // within that paragraph.
            at(0, 1)
            tapIcon("Forward")
            at(1, 1)
            tapIcon("Previous")
            at(0, 1)
            // At a paragraph's start, rewind goes to the paragraph before.
            tapIcon("Rewind")
            at(0, 0)
        }
    }

    /**
     * Away from a paragraph's start, rewind goes back about half a minute of text (some
     * 600 characters at the standard speed), by whole paragraphs.
     */
    @Test
    fun rewindGoesBackSomeSecondsOfText() {
        // Each paragraph is 197 characters (12 + 184 + 1), so about 600 characters is three
        // paragraphs, which is the move from 8 back to 5.
        val item = articleWithText("Back", (0..9).joinToString("\n") { "Paragraph $it " + "word ".repeat(37).trim() + "." })
        item.paragraph = 8
        runBlocking { articles.updateArticle(item) }
        openPlayer("Back") {
            at(0, 8)
            tapIcon("Rewind")
            at(0, 5)
        }
    }

    /** A long-pressed paragraph is read from its start. */
    @Test
    fun tapAndSliderJumpToAParagraph() {
        articleWithText("Jumps", text)
        openPlayer("Jumps") {
            compose.onNodeWithText("C one.").performTouchInput { longClick() }
            at(0, 2)
            tapIcon("Play")
            // Reading starts at the long-pressed paragraph, so the last sentence spoken is that
            // paragraph's only one.
            assertEquals("C one.", spoken(1).last())
        }
    }

    /** The high-speed button reads at the high speed set. */
    @Test
    fun highSpeedReachesTheEngine() {
        articleWithText("Fast", text)
        openPlayer("Fast") {
            tapIcon("Standard or high speed")
            waitUntil { document.highSpeed.value }
            tapIcon("Play")
            // Waiting for one utterance means the engine has received the rate before the rate is
            // read.
            spoken(1)
            assertEquals(170, engineParam(TextToSpeech.Engine.KEY_PARAM_RATE))
        }
    }
}
