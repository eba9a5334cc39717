package com.belnovo.brilatec.adding

import android.content.Intent
import android.net.Uri
import android.speech.tts.TextToSpeech
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import app.settings.PreferenceKeys
import com.belnovo.brilatec.activities.ReceiveActivity
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
class ShareTest : AddingUi() {
    /** Another app shares [text]: the activity the system picks for it shows the share sheet. */
    private fun share(text: String, steps: (ReceiveActivity) -> Unit) =
        share(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), steps)

    private fun share(intent: Intent, steps: (ReceiveActivity) -> Unit) {
        intent.setPackage(app.packageName)
        val target = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo.name
        ActivityScenario.launch<ReceiveActivity>(intent.setClassName(app, target)).use { scenario ->
            lateinit var activity: ReceiveActivity
            scenario.onActivity { activity = it }
            steps(activity)
        }
    }

    /** A shared text is added to now speaking; with the choice remembered the next share asks nothing. */
    @Test
    fun shareText() {
        share("Harbour news\nBoats came in at dawn.") {
            tap("Remember my choice"); tap("Add to now speaking")
            waitUntil { idle(); saved("Harbour news") != null }
        }
        assertTrue(chapterText(saved("Harbour news")!!).contains("Boats came in at dawn."))
        share("Second tide\nThe water rose again.") {
            waitUntil { idle(); saved("Second tide") != null }
        }
        assertEquals(1, all().count { it.title == "Harbour news" })
    }

    /**
     * "Speak now" opens the app, imports the shared text and the player's engine is asked to speak
     * its first sentence; the share screen closes after the choice, at once on an empty share, and
     * when the sheet is swiped away, with nothing added.
     */
    @Test
    fun shareSpeakNow() {
        prefs { it.remove(PreferenceKeys.DONT_ASK_IMPORT_MODE) }
        share("Night ferry\nThe lights went out. Then the horn sounded.") { sheet ->
            tap("Speak now")
            waitUntil {
                idle()
                val tts = ShadowTextToSpeech.getLastTextToSpeechInstance()
                // The engine reports itself ready, as the platform's does once it is bound.
                if (tts != null && shadowOf(tts).onInitListener != null && shadowOf(tts).spokenTextList.isEmpty()) {
                    shadowOf(tts).onInitListener.onInit(TextToSpeech.SUCCESS)
                }
                tts != null && shadowOf(tts).spokenTextList.isNotEmpty() && sheet.isFinishing
            }
        }
        assertEquals("Night ferry", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).spokenTextList.first())
        assertTrue(saved("Night ferry") != null)
        assertEquals(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component, started().component)
        share(Intent(Intent.ACTION_SEND).setType("text/plain")) { sheet -> waitUntil { idle(); sheet.isFinishing } }
        share("Low tide\nThe sand showed.") { sheet ->
            waitFor("Speak now")
            compose.onNodeWithText("Speak now").performTouchInput { swipeDown(endY = bottom + 2000f) }
            waitUntil { idle(); sheet.isFinishing }
        }
        assertNull(saved("Low tide"))
    }

    /** Files shared together are each added, with their texts. */
    @Test
    fun shareFiles() {
        val files = listOf("harbour.txt" to "Boats came in at dawn.", "tide.txt" to "The water rose again.")
            .map { (name, text) -> Uri.fromFile(File(app.cacheDir, name).apply { writeText(text) }) }
        share(Intent(Intent.ACTION_SEND_MULTIPLE).setType("text/plain").putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(files))) {
            tap("Add to now speaking")
            waitUntil { idle(); all().size == 2 }
        }
        assertEquals(setOf("Boats came in at dawn.", "The water rose again."), all().map { chapterText(it).trim() }.toSet())
    }

    /** A shared link's site is added to the headlines, under the page's title. */
    @Test
    fun shareLink() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/kite.html") { exchange ->
                val body = "<html><head><title>Kites</title></head><body><p>Kites fly in the wind.</p></body></html>".toByteArray()
                exchange.responseHeaders.add("Content-Type", "text/html")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            share("http://127.0.0.1:${server.address.port}/kite.html") {
                tap("Add to headlines")
                waitUntil { idle(); headline("Kites") != null }
            }
            assertEquals("http://127.0.0.1:${server.address.port}/kite.html", headline("Kites")!!.webLink)
        } finally {
            server.stop(0)
        }
    }
}
