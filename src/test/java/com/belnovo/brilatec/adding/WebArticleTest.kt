/*
 * Adds web articles by address through the "Web article" row, against a local HttpServer. An HTML
 * page gives an article with its title, language and text, a plain-text file gives its text, and a
 * port with nothing listening shows a connection failure with nothing saved. The server is built
 * with each test instance on a free port and stopped after each test.
 */
package com.belnovo.brilatec.adding

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performTextInput
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.ServerSocket
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WebArticleTest : AddingUi() {
    /** Pages served on this machine, by path: content type and body. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // Each path maps to a content type and body, with one context per path, so any other path
        // gets HttpServer's own 404.
        mapOf(
            "/tea.html" to ("text/html; charset=utf-8" to
                "<html lang=\"en\"><head><title>Green tea</title></head><body><p>Green tea grows on hills.</p></body></html>"),
            "/notes.txt" to ("text/plain" to "Notes on tea\n\nSteep it for three minutes."),
        ).forEach { (path, page) ->
            createContext(path) { exchange ->
                val body = page.second.toByteArray()
                exchange.responseHeaders.add("Content-Type", page.first)
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    /**
     * Expects the screen that shows the "Web article" row; waits for a text field before typing,
     * since the dialog appears later than the tap.
     */
    private fun addAddress(url: String) {
        addRow("Web article")
        waitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(url)
        tap("OK")
    }

    /** The address of a page gives an article with the page's title and text. */
    @Test
    fun webPage() {
        onTab("Now speaking") {
            addAddress("$base/tea.html")
            waitFor("Green tea")
        }
        val item = saved("Green tea")!!
        assertEquals("$base/tea.html", item.webLink)
        // "en" comes from the page's html lang attribute.
        assertEquals("en", item.language)
        assertTrue(chapterText(item).contains("Green tea grows on hills."))
    }

    /** The address of a text document saves the document's text. */
    @Test
    fun textDocument() {
        onTab("Now speaking") {
            addAddress("$base/notes.txt")
            // The text file has no title line to wait for, so the wait is on the database instead.
            waitUntil { all().isNotEmpty() }
        }
        assertTrue(chapterText(all().single()).contains("Steep it for three minutes."))
    }

    /** An address where nothing answers shows the failure, and nothing is saved. */
    @Test
    fun noServer() {
        // Binds a free port and releases it at once, so, unless something else takes it, nothing
        // listens there and the connection is refused.
        val port = ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1")).use { it.localPort }
        onTab("Now speaking") {
            addAddress("http://127.0.0.1:$port/gone.html")
            // Matched as a substring, since the shown message contains more than these words.
            waitUntil { compose.onAllNodesWithText("Failed to connect", substring = true).fetchSemanticsNodes().isNotEmpty() }
        }
        assertEquals(0, all().size)
    }
}
