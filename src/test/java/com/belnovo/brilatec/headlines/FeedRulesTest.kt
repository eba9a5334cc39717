/*
 * Calls the feed parser directly, as subscribing does, through action kind 6 of AppActionCoroutine
 * on a ParseContext built over the XML bytes. The RSS and Atom cases check which element wins when
 * a feed offers several sources for one field. The last case checks that other XML fails with an
 * IllegalArgumentException and a fixed message.
 */
package com.belnovo.brilatec.headlines

import app.feed.Feed
import app.importer2.AppActionCoroutine
import app.post.ParseContext
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The feed parsing that subscribing runs (AppActionCoroutine kind 6), on the rules it keeps. */
@RunWith(RobolectricTestRunner::class)
class FeedRulesTest {
    /**
     * The result is cast to Feed, so a run that returns anything else fails with a
     * ClassCastException.
     */
    private fun parse(xml: String) =
        runBlocking { coroutineScope { AppActionCoroutine(6, ParseContext(xml.byteInputStream()), null).run(this) } } as Feed

    @Test
    fun rssImagesEnclosuresAndKeywords() {
        val feed = parse("""<rss><channel><title>C</title><link>http://c</link>
            <image><title>Logo</title><url>http://c/logo.png</url><link>http://c</link></image>
            <item><title>One</title><link>http://c/1</link><description>&lt;img src="http://c/pic.jpg"&gt; text</description>
              <enclosure url="http://c/a.mp3" type="audio/mpeg" length="12"/><pubDate> Mon, 05 Jan 2026 </pubDate></item>
            <item><title>Two</title><enclosure url="http://c/big.jpg" type="image/jpeg"/><itunes:keywords>a, ,b</itunes:keywords></item>
            </channel></rss>""")
        assertEquals("C" to "http://c", feed.title to feed.link)
        // The channel image's url, not its link, becomes the feed image.
        assertEquals("http://c/logo.png", feed.image!!.url)
        val (one, two) = feed.items
        // The first item's image comes from an img tag inside its escaped description, its audio
        // from the enclosure, and its pubDate loses the surrounding spaces.
        assertEquals(listOf("One", "http://c/1", "http://c/pic.jpg", "http://c/a.mp3", "Mon, 05 Jan 2026"),
            listOf(one.title, one.link, one.image, one.audio, one.pubDate))
        // The enclosure's length attribute is read as a Long.
        assertEquals(12L, one.rawEnclosure!!.length)
        // With no image in the description, an image/jpeg enclosure becomes the item image.
        assertEquals("http://c/big.jpg", two.image)
        // "a, ,b" splits on commas, and the blank entry is dropped.
        assertEquals(listOf("a", "b"), two.itunesItemData!!.keywords)
    }

    @Test
    fun atomLinksDatesAuthorsAndCategories() {
        val feed = parse("""<feed xmlns="http://www.w3.org/2005/Atom"><title>F</title>
            <link rel="self" href="http://f/feed"/><link href="http://f"/>
            <entry><title>E</title><link rel="edit" href="http://f/edit"/><link href="http://f/e"/>
              <updated>2026-01-02</updated><published>2026-01-01</published>
              <author><name>Ann</name></author><category term="t"/></entry></feed>""")
        // The feed link is the link without rel, not the rel="self" one.
        assertEquals("F" to "http://f", feed.title to feed.link)
        val entry = feed.items.single()
        // The entry link skips rel="edit", and when both dates are present, updated is taken over
        // published.
        assertEquals(listOf("E", "http://f/e", "2026-01-02", "Ann"), listOf(entry.title, entry.link, entry.pubDate, entry.author))
        assertEquals(listOf("t"), entry.categories)
    }

    @Test
    fun otherXmlIsRefused() {
        // An html root is neither rss nor feed, so parsing throws.
        val error = assertThrows(IllegalArgumentException::class.java) { parse("<html><body>Hi</body></html>") }
        assertEquals("The provided XML is not supported. Only RSS and Atom feeds are supported", error.message)
    }
}
