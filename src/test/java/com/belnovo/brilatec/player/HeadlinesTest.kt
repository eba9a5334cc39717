package com.belnovo.brilatec.player

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.sqlite.db.SimpleSQLiteQuery
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.headlines.LocalServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** A subscribed feed opened from the headlines tab: its entries in the player, each read or added at a tap. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1600dp")
class HeadlinesTest : PlayerUi() {
    /** The served pages: filled once the server has its address, which the feed's entry links to. */
    private val pages = mutableMapOf<String, Pair<String, String>>()
    /**
     * The server serves from `pages` as it stands when asked, so pages added after this line are
     * served. Its address is known at once, for the feed to link to.
     */
    private val server = LocalServer(pages)
    private val page = server.url("/harvest.html")

    /** Subscribes to a feed of two entries, the first linking to a page, each ending in an empty element, and opens it from the headlines tab. */
    private fun openFeed(steps: () -> Unit) {
        // The first title runs over a line break and is expected as "Harvest begins". The empty
        // pubDate and image elements must not stop the feed from being read.
        pages["/rss"] = "application/rss+xml" to """<?xml version="1.0"?><rss version="2.0"><channel><title>Tea Times</title>
            <item><title>Harvest
              begins</title><link>$page</link><pubDate></pubDate></item><item><title>Prices fall</title><image></image></item></channel></rss>"""
        pages["/harvest.html"] = "text/html; charset=utf-8" to
            "<html lang=\"en\"><head><title>Harvest</title></head><body><p>Pickers start at dawn. The leaves are young.</p></body></html>"
        runBlocking {
            app.component.headlineItemDao().insertHeadline(HeadlineItem(
                language = "en", title = "Tea Times", author = "", imagePath = null, webLink = server.url("/rss"), parentFolderId = null,
            ))
        }
        // The server is closed even when a step fails.
        try {
            openPlayer("Tea Times", tab = "Headlines") {
                waitFor("Harvest begins")
                steps()
            }
        } finally {
            server.close()
        }
    }

    /**
     * Every stored item, read straight from the table.
     */
    private fun articles() = runBlocking { articles.observeArticlesRaw(SimpleSQLiteQuery("SELECT * FROM articles")).first() }

    /** "Speak now" on an entry, from the more sheet, makes its page an item and reads its first sentence. */
    @Test
    fun listenNowReadsTheEntrysPage() = openFeed {
        // The player lists the feed's entries, one line each.
        assertEquals(listOf("Harvest begins", "Prices fall"), document.chunks.value.map { it.text })
        openMore()
        tapIcon("Speak now")
        // The page's title line, then its first sentence.
        val said = spoken(2)
        // endsWith, because the title line may carry more text before the page title.
        assertTrue(said[0].endsWith("Harvest"))
        assertEquals("Pickers start at dawn.", said[1])
        assertEquals(page, document.currentItem.value?.webLink)
    }

    /** "Add to now speaking", the entry's own action, keeps its page in the library and reads nothing. */
    @Test
    fun addToNowSpeakingKeepsThePage() = openFeed {
        val label = "Add to now speaking"
        // The entry is found by its custom action's label, not by visible text.
        val adds = SemanticsMatcher(label) { node -> node.config.getOrNull(SemanticsActions.CustomActions)?.any { it.label == label } == true }
        waitUntil { compose.onAllNodes(adds).fetchSemanticsNodes().isNotEmpty() }
        val actions = compose.onAllNodes(adds).fetchSemanticsNodes()[0].config[SemanticsActions.CustomActions]
        // The action is run on the UI thread.
        compose.runOnUiThread { actions.first { it.label == label }.action() }
        // The import runs its page loader on the main thread.
        waitUntil { ShadowLooper.idleMainLooper(); articles().any { it.webLink == page } }
        assertTrue(engine.spokenTextList.isEmpty())
        // The feed stays the current item; the added page is not opened.
        assertEquals("Tea Times", document.currentItem.value?.title)
    }
}
