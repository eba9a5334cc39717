/*
 * Drives adding from the in-app browser against a local HttpServer. One test saves a site as a
 * headline; the other logs in through the browser and checks that the session cookie is stored and
 * sent when a members-only page is added. The server starts when the test instance is built and
 * stops after each test, and base follows from the port it was given.
 */
package com.belnovo.brilatec.adding

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import app.settings.PreferenceKeys
import com.belnovo.brilatec.activities.WebBrowserActivity
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BrowserTest : AddingUi() {
    /** A site on this machine: a page, a login page that sets a session cookie, and a page only for that session. */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        // One handler serves every path and dispatches on it below; signedIn is true only when
        // some Cookie header carries session=ok, which only the /login response sets.
        createContext("/") { exchange ->
            val signedIn = exchange.requestHeaders["Cookie"].orEmpty().any { "session=ok" in it }
            val (status, page) = when (exchange.requestURI.path) {
                "/kite.html" -> 200 to "<html><head><title>Kites</title></head><body><p>Kites fly in the wind.</p></body></html>"
                "/login" -> {
                    exchange.responseHeaders.add("Set-Cookie", "session=ok; Path=/")
                    200 to "<html><head><title>Signed in</title></head><body><p>Welcome back.</p></body></html>"
                }
                "/members.html" -> if (signedIn) 200 to "<html><head><title>Members news</title></head><body><p>Only members read this.</p></body></html>"
                    else 403 to "<html><head><title>Sign in</title></head><body><p>Please sign in.</p></body></html>"
                else -> 404 to ""
            }
            val body = page.toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            // A length of -1 tells HttpServer that no body follows, as for the 404's empty page;
            // otherwise the exact byte count is sent.
            exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }
    private val base = "http://127.0.0.1:${server.address.port}"

    @After
    fun stop() = server.stop(0)

    /**
     * Waits until no node described as "Waiting" is left on screen.
     */
    private fun loaded() = waitUntil { compose.onAllNodesWithContentDescription("Waiting").fetchSemanticsNodes().isEmpty() }

    /** The headlines sheet's website row opens the browser on its start page; Save adds the site to the headlines. */
    @Test
    fun saveSite() {
        // The browser opens on kite.html, whose title "Kites" is the headline looked up below.
        prefs { it[PreferenceKeys.BROWSER_START_URL] = "$base/kite.html" }
        onTab("Headlines") {
            waitFor("No items"); addRow("Website")
        }
        ActivityScenario.launch<WebBrowserActivity>(started()).use {
            waitFor("Add website"); loaded()
            tap("Save")
            // Each poll runs what was posted to the main looper, so the save can reach the
            // database.
            waitUntil { idle(); headline("Kites") != null }
        }
        assertEquals("$base/kite.html", headline("Kites")!!.webLink)
    }

    /** The cookie a site sets at login in the browser is kept and sent when a page of that site is added. */
    @Test
    fun siteLogin() {
        // The start page is /login itself, so merely opening the browser receives the cookie.
        prefs { it[PreferenceKeys.BROWSER_START_URL] = "$base/login" }
        onTab("Extras") {
            tap("Log in to websites"); loaded()
            waitUntil { compose.onAllNodesWithContentDescription("Back").fetchSemanticsNodes().isNotEmpty() }
            tapIcon("Back")
            // Going back must leave a cookie for base in the app's cookie jar before the page is
            // added.
            waitUntil { runBlocking { app.component.cookieJarDao().getCookie(base) } != null }
            tab("Now speaking"); addRow("Web article")
            waitUntil { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
            // members.html answers 200 with "Members news" only when the session cookie arrives;
            // without it the title is "Sign in", so waiting for "Members news" proves the cookie
            // was sent.
            compose.onNode(hasSetTextAction()).performTextInput("$base/members.html")
            tap("OK")
            waitFor("Members news")
        }
        assertTrue(chapterText(saved("Members news")!!).contains("Only members read this."))
    }
}
