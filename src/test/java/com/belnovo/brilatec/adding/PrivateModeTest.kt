package com.belnovo.brilatec.adding

import android.content.ClipData
import android.content.ClipboardManager
import android.speech.tts.TextToSpeech
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.data.AppDatabase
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
class PrivateModeTest : AddingUi() {
    private val texts get() = File(app.filesDir, "Texts").listFiles().orEmpty()

    /**
     * Job 24: the app bar's private mode reads a pasted text aloud without keeping it in the
     * library; once private mode is closed, nothing of it is left stored.
     */
    @Test
    fun privatePaste() {
        app.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("", "Secret note\nNobody keeps this."))
        onTab("Now speaking") {
            tapIcon("More"); tap("Private mode")
            waitFor("What you add here is read aloud and not kept in the library.")
            tap("Paste")
            waitUntil {
                idle()
                val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
                // The engine reports itself ready, as the platform's does once it is bound.
                if (tts != null && shadowOf(tts).spokenTextList.isEmpty()) shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
                tts != null && shadowOf(tts).spokenTextList.isNotEmpty()
            }
            assertTrue(ZipFile(texts.single()).use { Common.readZipEntryText(it, "text") }!!.contains("Nobody keeps this."))
            tapIcon("Close")
            waitUntil { idle(); texts.isEmpty() }
        }
        assertEquals("Secret note", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.first())
        assertEquals(0, all().size)
        val db = (app.component.appDatabase.get() as AppDatabase).openHelper.readableDatabase
        assertEquals(0, db.query("SELECT * FROM chapters").use { it.count })
    }
}
