/*
 * Drives the library's export sheet under Robolectric, with text-to-speech shadowed. Each test
 * registers fake voices, and in one test fake engine services, then opens "Export audio file" on
 * an article from the Library tab. Next, engineReady marks the sheet's new engine as ready. The
 * tests then check either the save dialog that the Export button starts or the export settings the
 * sheet stores. Both tests poll with waitUntil and idle the main looper so the sheet's posted work
 * can run.
 */
package com.belnovo.brilatec.library

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import app.settings.PreferenceKeys
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.settings.stored
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class ExportAudioTest : LibraryUi() {
    /**
     * Peeks, without removing, the next activity started for a result, and returns null when none
     * is pending. Polling it inside waitUntil therefore leaves the request in place for the
     * consuming read below.
     */
    private fun saveDialog() = scenario.let { s ->
        var next: Intent? = null
        s.onActivity { next = shadowOf(it).peekNextStartedActivityForResult()?.intent }
        next
    }

    /** The engine that the sheet starts, made after [before], reports it is ready. */
    private fun engineReady(before: TextToSpeech?) {
        // The identity check against before keeps a null or an earlier sheet's engine from being
        // taken for the new one.
        waitUntil { ShadowLooper.idleMainLooper(); ShadowTextToSpeech.getLastTextToSpeechInstance().let { it != null && it !== before } }
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // Set before onInit, so that file synthesis started once the engine is ready reports
        // SUCCESS.
        engine.simulateSynthesizeToFileResult(TextToSpeech.SUCCESS)
        // Runs on the activity's main thread, where the real engine would call back.
        scenario.onActivity { engine.onInitListener.onInit(TextToSpeech.SUCCESS) }
    }

    /** A save dialog cancelled leaves the next export to the Export button. */
    @Test
    fun cancelledSaveWaitsForExport() {
        // One US English voice for the shadowed engine to list.
        ShadowTextToSpeech.addVoice(Voice("en-us-x-one", Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, emptySet()))
        article("Chisel")
        // The chapter with id x1 is the one whose zip file is written next, with a single entry
        // named text.
        runBlocking { app.component.chapterDao().insertChapter(Chapter("x1", "One", 0, 20, "Chisel")) }
        ZipOutputStream(Common.getChapterZipFile(app, "x1").outputStream()).use {
            it.putNextEntry(ZipEntry("text")); it.write("A sharp edge. A flat back.".toByteArray())
        }
        val exportButton = hasText("Export audio file") and hasClickAction()
        onTab("Library") {
            val before = ShadowTextToSpeech.getLastTextToSpeechInstance()
            select("Chisel"); tapIcon("More"); tap("Export audio file")
            engineReady(before)
            waitUntil { compose.onAllNodes(exportButton).fetchSemanticsNodes().isNotEmpty() }
            // Invokes the click action directly, without touch input.
            compose.onNode(exportButton).performSemanticsAction(SemanticsActions.OnClick)
            waitUntil { ShadowLooper.idleMainLooper(); saveDialog() != null }
            scenario.onActivity {
                // Consumes the request, so any later pending request is a new one.
                val request = shadowOf(it).nextStartedActivityForResult
                assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.intent.action)
                // A cancelled result with no data is how a dismissed save dialog returns.
                shadowOf(it).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
            }
            waitGone("Voices")
            select("Chisel"); tapIcon("More"); tap("Export audio file")
            waitUntil { compose.onAllNodes(exportButton).fetchSemanticsNodes().isNotEmpty() }
            compose.waitForIdle()
            // After idling, no save request is pending: reopening the sheet does not start a save
            // dialog by itself.
            assertNull(saveDialog())
        }
    }

    /** Choosing another engine in the sheet keeps the export voice that was chosen before. */
    @Test
    fun chosenEngineKeepsTheExportVoice() {
        // Each engine is a service that answers the TextToSpeech service action in the default
        // category, which is how engines are found. The label is the name the sheet lists.
        listOf("org.alpha.tts" to "Alpha voices", "org.beta.tts" to "Beta voices").forEach { (name, label) ->
            val service = ComponentName(name, "$name.Speak")
            shadowOf(app.packageManager).addServiceIfNotPresent(service)
            shadowOf(app.packageManager).addIntentFilterForService(service, IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
            shadowOf(app.packageManager).getInternalMutablePackageInfo(name).services!![0].nonLocalizedLabel = label
        }
        listOf("en-us-x-one", "en-us-x-two").forEach { ShadowTextToSpeech.addVoice(Voice(it, Locale.US, Voice.QUALITY_NORMAL, Voice.LATENCY_NORMAL, false, emptySet())) }
        // The second voice is stored beforehand, so keeping it cannot be confused with falling
        // back to the first voice.
        prefs { it[PreferenceKeys.EXPORT_VOICE] = "en-us-x-two" }
        article("Plane")
        try {
            onTab("Library") {
                val before = ShadowTextToSpeech.getLastTextToSpeechInstance()
                select("Plane"); tapIcon("More"); tap("Export audio file")
                engineReady(before)
                tap("Engine"); tap("Beta voices")
                // TTS_KEY stores the engine's title, not its package.
                waitUntil { stored(PreferenceKeys.TTS_KEY) == "Beta voices" }
                assertEquals("en-us-x-two", stored(PreferenceKeys.EXPORT_VOICE))
            }
        } finally {
            // Runs even when an assertion fails, so these keys are removed in every case.
            prefs { it.remove(PreferenceKeys.EXPORT_VOICE); it.remove(PreferenceKeys.TTS_KEY) }
        }
    }
}
