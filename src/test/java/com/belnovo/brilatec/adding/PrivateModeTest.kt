package com.belnovo.brilatec.adding

import android.content.ClipData
import android.content.ClipboardManager
import android.os.Looper
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.activities.EditActivity
import com.belnovo.brilatec.importing.ImportUi
import java.io.File
import java.util.zip.ZipFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class PrivateModeTest : ImportUi() {
    /**
     * listFiles() gives null while the folder does not exist; orEmpty counts that as no files.
     */
    private val texts get() = File(app.filesDir, "Texts").listFiles().orEmpty()

    /**
     * Starts the app, opens private mode from the app bar, runs [steps] there and closes it; what
     * it read is then spoken first, and nothing of it is left stored.
     */
    private fun inPrivateMode(spokenFirst: String, steps: () -> Unit) {
        onTab("Now speaking") {
            tapIcon("More"); tap("Private mode")
            waitFor("What you add here is read aloud and not kept in the library.")
            steps()
            waitUntil {
                // Runs posted work each round, so the player can create its engine.
                shadowOf(Looper.getMainLooper()).idle()
                val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
                // The engine reports itself ready, as the platform's does once it is bound.
                if (tts != null && shadowOf(tts).spokenTextList.isEmpty()) shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
                tts != null && shadowOf(tts).spokenTextList.isNotEmpty()
            }
            // While private mode is open exactly one text file exists: the one being read.
            assertEquals(1, texts.size)
            tapIcon("Close")
            // Closing deletes that file; posted work runs each round so the deletion can happen.
            waitUntil { shadowOf(Looper.getMainLooper()).idle(); texts.isEmpty() }
        }
        assertEquals(spokenFirst, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.first())
        // COUNT(*) comes back as the string "0".
        assertEquals(listOf("0"), column("SELECT COUNT(*) FROM articles"))
        assertEquals(listOf("0"), column("SELECT COUNT(*) FROM chapters"))
        // Walked recursively. Folders may stay, but no file may be left.
        assertTrue(File(app.noBackupFilesDir, "Originals").walk().none { it.isFile })
    }

    /**
     * The app bar's private mode reads a pasted text aloud without keeping it in the
     * library; once private mode is closed, nothing of it is left stored.
     */
    @Test
    fun privatePaste() {
        // Its first line, "Secret note", is what should be spoken first.
        app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", "Secret note\nNobody keeps this."))
        inPrivateMode("Secret note") {
            tap("Paste")
            // Once the text file is written whole.
            waitUntil { runCatching { ZipFile(texts.single()).use { Common.readZipEntryText(it, "text") }!!.contains("Nobody keeps this.") }.getOrDefault(false) }
        }
    }

    /** A text typed in the editor that private mode's type-text row opens is read and not kept. */
    @Test
    fun privateTypeText() = inPrivateMode("Gate code") {
        // Scrolled into view first, since the row may lie past the visible part of the list.
        compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Type text"))
        tap("Type text")
        ActivityScenario.launch<EditActivity>(started()).use {
            waitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasSetTextAction()).performTextInput("Gate code\n4711 then the star key.")
            tap("Save")
            // Saving closes the editor; waiting for that keeps the checks after the save.
            waitUntil { var closed = true; it.onActivity { editor -> closed = editor.isFinishing }; closed }
        }
    }

    /** A file opened from private mode's open row is read and not kept, nor is its original. */
    @Test
    fun privateOpen() = inPrivateMode("Seeds to order") {
        // A text file whose first line is what the engine should speak first.
        open(pick("seed-order.txt", "Seeds to order\nTomatoes and beans.\n".toByteArray()))
    }
}
