package com.belnovo.brilatec.adding

import android.content.Intent
import androidx.test.core.app.ActivityScenario
import com.belnovo.brilatec.activities.ReceiveActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShareTest : AddingUi() {
    /** Another app shares [text]: the activity the system picks for it shows the share sheet. */
    private fun share(text: String, steps: () -> Unit) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text).setPackage(app.packageName)
        val target = app.packageManager.queryIntentActivities(intent, 0).single().activityInfo.name
        ActivityScenario.launch<ReceiveActivity>(intent.setClassName(app, target)).use { steps() }
    }

    /** Job 22: a shared text is added to now speaking; with the choice remembered the next share asks nothing. */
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
