/*
 * Subscribes to feeds through the Headlines tab, typing addresses served by a LocalServer. Each
 * subscription must show the feed's title before the next one is typed. Afterwards the headlines
 * table is read directly, to check each stored row's title, its address and a failure count of
 * zero.
 */
package com.belnovo.brilatec.headlines

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import androidx.sqlite.db.SimpleSQLiteQuery
import com.belnovo.brilatec.library.LibraryUi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FeedTest : LibraryUi() {
    /**
     * RSS 2.0 whose channel title is the one the row must show.
     */
    private val rss = """<?xml version="1.0"?><rss version="2.0"><channel><title>River News</title>
        <link>http://127.0.0.1/river</link><description>News of the river</description>
        <item><title>Flood warning</title><link>http://127.0.0.1/river/1</link></item>
        <item><title>Bridge opens</title><link>http://127.0.0.1/river/2</link></item>
        </channel></rss>"""
    /**
     * Atom whose feed title is the one the row must show.
     */
    private val atom = """<?xml version="1.0"?><feed xmlns="http://www.w3.org/2005/Atom"><title>Hill Diary</title>
        <link href="http://127.0.0.1/hill"/><updated>2026-01-02T10:00:00Z</updated>
        <entry><title>First snow</title><id>1</id><link href="http://127.0.0.1/hill/1"/></entry>
        <entry><title>Thaw</title><id>2</id><link href="http://127.0.0.1/hill/2"/></entry></feed>"""

    /**
     * Opens the "Type text" entry, waits until a text field exists, types the address and
     * confirms.
     */
    private fun subscribe(address: String) {
        addRow("Type text")
        compose.waitUntil(10_000) { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput(address)
        tap("OK")
    }

    /** A feed typed by its address is subscribed to, read, and listed under its own title. */
    @Test
    fun subscribeToFeeds() {
        // Each path is served with its feed content type; any other path gets a 404.
        LocalServer(mapOf("/rss" to ("application/rss+xml" to rss), "/atom" to ("application/atom+xml" to atom))).use { server ->
            // The store outlives a test: earlier launches' counts would bring up the rating prompt.
            prefs { it.clear() }
            onTab("Headlines") {
                subscribe(server.url("/rss"))
                // Waiting for the title before the second subscription means the first feed has
                // been read.
                waitFor("River News")
                subscribe(server.url("/atom"))
                waitFor("Hill Diary")
            }
            val rows = runBlocking {
                app.component.headlineItemDao().observeHeadlines(SimpleSQLiteQuery("SELECT * FROM headlines")).first()
            }
            // Compared as sets, since the query has no ORDER BY; each row keeps the typed address
            // as its webLink.
            assertEquals(setOf("River News" to server.url("/rss"), "Hill Diary" to server.url("/atom")),
                rows.map { it.title to it.webLink }.toSet())
            // A count of zero for both rows shows that neither feed was recorded as failing.
            assertEquals(listOf(0, 0), rows.map { it.webFailureCount.toInt() })
        }
    }
}
