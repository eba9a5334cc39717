package com.belnovo.brilatec.headlines

import androidx.test.core.app.ActivityScenario
import com.belnovo.brilatec.activities.PopularSitesActivity
import com.belnovo.brilatec.adding.AddingUi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PopularSitesTest : AddingUi() {
    /**
     * The example host is never reached: requests for it go through the proxy set below.
     */
    private val rss = """<?xml version="1.0"?><rss version="2.0"><channel><title>River News Daily</title>
        <link>http://news.example/</link><description>The river</description>
        <item><title>Flood warning</title><link>http://news.example/1</link></item></channel></rss>"""

    /** The headlines sheet's popular row; as in FeedTest, the add button is tapped again when no sheet comes. */
    private fun openPopular(): ActivityScenario<PopularSitesActivity> {
        // Up to five tries of two seconds each; runCatching swallows each timeout, so the next try
        // taps Add again.
        repeat(5) { if (!shown("Popular headlines")) { tapIcon("Add"); runCatching { compose.waitUntil(2_000) { shown("Popular headlines") } } } }
        tap("Popular headlines")
        // The popular sites screen is only recorded as started; it is launched here by hand.
        return ActivityScenario.launch(started())
    }

    /**
     * The headlines sheet's popular row lists a category's sources in the reader's
     * languages; a source tapped is added to the headlines and read, then bears its feed's title;
     * tapped again, it is removed.
     * The asset's example host is served here: the JVM's HTTP proxy setting points at this server.
     */
    @Test
    fun addPopularSource() {
        LocalServer(mapOf("/river.xml" to ("application/rss+xml" to rss))).use { server ->
            System.setProperty("http.proxyHost", "127.0.0.1")
            // The local server's port, taken from its bare address.
            System.setProperty("http.proxyPort", server.url("").substringAfterLast(':'))
            try {
                prefs { it.clear() }
                onTab("Headlines") {
                    waitFor("No items")
                    openPopular().use {
                        tap("News")
                        waitFor("River Example")
                        // A source outside the reader's languages isn't listed.
                        assertFalse(shown("Fluss Beispiel"))
                        tap("River Example")
                        waitUntil { idle(); headline("River News Daily") != null }
                    }
                    waitFor("River News Daily")
                    // The feed's address is the one named by the asset, not the local server's.
                    assertEquals("http://news.example/river.xml", headline("River News Daily")!!.webLink)
                    // A source already among the headlines is taken out by a second tap.
                    openPopular().use {
                        tap("News"); tap("River Example")
                        waitUntil { idle(); headline("River News Daily") == null }
                    }
                }
            } finally {
                // Cleared even on failure, so later tests in the same JVM connect directly.
                System.clearProperty("http.proxyHost")
                System.clearProperty("http.proxyPort")
            }
        }
    }
}
