/*
 * Collects parsed feed data in mutable builders and turns it into immutable feed objects. A caller
 * fills the per-entry builders (documentData, mediaData, contactData, ratingData) and lastMatch.
 * flush then turns them into one FeedEntry appended to result.items and swaps in fresh builders,
 * so flush must run once per entry before the next entry starts. The channel-level builders
 * (titleData, contentData, infoData) are never reset; build reads them with result to assemble the
 * Feed. Each sub-object whose fields are all blank or empty becomes null rather than an empty
 * object.
 */
package app.post

import app.feed.ChannelBuilder
import app.feed.Enclosure
import app.feed.EnclosureBuilder
import app.feed.Feed
import app.feed.FeedEntry
import app.feed.FeedImage
import app.feed.ImageBuilder
import app.feed.ItemBuilder
import app.feed.ItunesChannel
import app.feed.ItunesChannelBuilder
import app.feed.ItunesItem
import app.feed.ItunesItemBuilder
import app.feed.LinkData
import app.feed.UrlPattern
import app.feed.YoutubeChannel
import app.feed.YoutubeChannelBuilder
import app.feed.YoutubeItem
import app.feed.YoutubeItemBuilder

class PostBuilder(kind: Int = 0) {
    val result = ChannelBuilder()
    val titleData = ImageBuilder()
    var documentData = ItemBuilder()
    val contentData = ItunesChannelBuilder()
    var mediaData = ItunesItemBuilder()
    var linkData = LinkData()
    val infoData = YoutubeChannelBuilder()
    var contactData = YoutubeItemBuilder()
    var ratingData = EnclosureBuilder()
    /**
     * URL from the latest successful extractUrl since the last flush; a later match overwrites an
     * earlier one, and null means none was found.
     */
    var lastMatch: String? = null

    fun flush() {
        val lm = lastMatch
        val document = documentData
        // Hands lastMatch, possibly null, to the item builder before its fields are checked below.
        document.addImage(lm)
        // An ItunesItem is made only if at least one of its nine string fields is non-blank or
        // keywords is non-empty; otherwise the entry gets null.
        document.itunesItemData = run {
            val m = mediaData
            if (m.image.isNullOrBlank() && m.duration.isNullOrBlank() && m.explicit.isNullOrBlank() && m.keywords.isEmpty()
                && m.subtitle.isNullOrBlank() && m.episode.isNullOrBlank() && m.episodeType.isNullOrBlank() && m.author.isNullOrBlank()
                && m.summary.isNullOrBlank() && m.season.isNullOrBlank()
            ) {
                null
            } else {
                ItunesItem(
                    m.author,
                    m.duration,
                    m.episode,
                    m.episodeType,
                    m.explicit,
                    m.image,
                    m.keywords,
                    m.subtitle,
                    m.summary,
                    m.season
                )
            }
        }
        // A YouTube item counts as present if any string is non-blank or views or starRating is
        // non-null, even when that number is zero.
        document.youtubeItemData = run {
            val c = contactData
            if (c.videoId.isNullOrBlank() && c.title.isNullOrBlank() && c.contentUrl.isNullOrBlank() && c.thumbnailUrl.isNullOrBlank()
                && c.description.isNullOrBlank() && c.views == null && c.starRating == null
            ) {
                null
            } else {
                YoutubeItem(
                    c.videoId,
                    c.title,
                    c.contentUrl,
                    c.thumbnailUrl,
                    c.description,
                    c.views,
                    c.starRating
                )
            }
        }
        // Length is checked against null, not zero, so a builder holding only length 0 still
        // yields Enclosure(null, 0, null).
        document.rawEnclosure = run {
            val rdt = ratingData
            if (rdt.url.isNullOrBlank() && rdt.length == null && rdt.type.isNullOrBlank()) null else Enclosure(rdt.url, rdt.length, rdt.type)
        }

        // This runs after the three sub-objects are assigned because the emptiness check includes
        // them: an item holding only an enclosure is still kept.
        val entry = run {
            val c = documentData
            if (c.guid.isNullOrBlank() && c.title.isNullOrBlank() && c.author.isNullOrBlank() && c.link.isNullOrBlank()
                && c.pubDate.isNullOrBlank() && c.description.isNullOrBlank() && c.content.isNullOrBlank() && c.image.isNullOrBlank()
                && c.audioUrl.isNullOrBlank() && c.videoUrl.isNullOrBlank() && c.sourceName.isNullOrBlank() && c.sourceUrl.isNullOrBlank()
                && c.categories.isEmpty() && c.itunesItemData == null && c.commentsUrl.isNullOrBlank() && c.youtubeItemData == null && c.rawEnclosure == null
            ) {
                null
            } else {
                FeedEntry(
                    c.guid, c.title, c.author, c.link, c.pubDate, c.description, c.content, c.image, c.audioUrl,
                    c.videoUrl, c.sourceName, c.sourceUrl, c.categories, c.itunesItemData, c.commentsUrl, c.youtubeItemData, c.rawEnclosure
                )
            }
        }
        if (entry != null) {
            result.items.add(entry)
        }

        // Only per-entry state is replaced; result, titleData, contentData and infoData keep
        // accumulating across entries.
        lastMatch = null
        documentData = ItemBuilder()
        mediaData = ItunesItemBuilder()
        contactData = YoutubeItemBuilder()
        ratingData = EnclosureBuilder()
    }

    /**
     * Decodes a few HTML entities, then keeps the first case-insensitive UrlPattern match,
     * trimmed. Null input, no match or any thrown exception leaves lastMatch unchanged.
     */
    fun extractUrl(input: String?) {
        try {
            // Unescape HTML entities before searching for a link
            val cleaned = input?.let {
                // "&amp;amp;" is collapsed first so double-escaped text decodes fully, e.g.
                // "a&amp;amp;b" becomes "a&amp;b", then "a&b". Doing "&amp;" first would leave
                // "a&amp;b".
                it.replace("&amp;amp;", "&amp;")
                    .replace("&amp;", "&")
                    .replace("&quot;", "\"")
                    .replace("&lt;", "<")
                    .replace("&gt;", ">")
            }
            // The pattern is compiled again on every call.
            val probePattern = UrlPattern.compile(RegexOption.IGNORE_CASE).toRegex()
            val match = cleaned?.let { probePattern.find(it) }
            val url = match?.value?.trim()
            if (url != null) {
                // Emoji and smiley images are skipped
                val isEmoji = url.contains("https://s.w.org/images/core/emoji") ||
                        url.contains("/smilies/")
                // An emoji URL does not clear a URL matched earlier for the same entry.
                if (!isEmoji) {
                    lastMatch = url
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * Does not call flush, so an entry still in the builders is left out unless the caller flushes
     * first; items is copied with toList, so later additions don't reach the returned Feed.
     */
    fun build(): Feed {
        val builder = result
        val titleBlock = run {
            val d = titleData
            if (d.title.isNullOrBlank() && d.url.isNullOrBlank()
                && d.link.isNullOrBlank() && d.description.isNullOrBlank()
            ) {
                null
            } else {
                FeedImage(d.title, d.url, d.link, d.description)
            }
        }
        // Only stored when its url or link is filled in
        if (titleBlock != null && (!titleBlock.url.isNullOrBlank() || !titleBlock.link.isNullOrBlank())) {
            builder.image = titleBlock
        }

        // Channel iTunes data is null when every string is blank, both lists are empty and owner
        // is null.
        builder.itunesChannelData = run {
            val c = contentData
            if (c.explicit.isNullOrBlank() && (c.type.isNullOrBlank()) && c.subtitle.isNullOrBlank() && c.author.isNullOrBlank()
                && c.summary.isNullOrBlank() && c.image.isNullOrBlank() && c.categories.isEmpty() && (c.newFeedUrl.isNullOrBlank()
                        ) && c.owner == null && (c.duration.isNullOrBlank()
                        ) && c.keywords.isEmpty()
            ) {
                null
            } else {
                ItunesChannel(
                    c.author,
                    c.categories,
                    c.duration,
                    c.explicit,
                    c.image,
                    c.keywords,
                    c.newFeedUrl,
                    c.owner,
                    c.subtitle,
                    c.summary,
                    c.type
                )
            }
        }


        // Only channelId decides whether a YouTube channel block exists.
        builder.youtubeChannelData = run {
            val i = infoData
            if (i.channelId.isNullOrBlank()) null
            else YoutubeChannel(
                i.channelId
            )
        }

        val infoBlock = if (builder.youtubeChannelData == null) null else builder.youtubeChannelData

        return Feed(
            builder.title, builder.link, builder.description, builder.image, builder.lastBuildDate,
            builder.updatePeriod, builder.items.toList(), builder.itunesChannelData, infoBlock
        )
    }
}

/**
 * Splits on commas, trims each part and drops empty ones, e.g. " a, ,b," gives ["a", "b"]; null
 * gives an empty list.
 */
fun splitCommaList(value: String?): List<String> =
    value?.split(",")?.mapNotNull { it.trim().takeIf(String::isNotEmpty) }
        ?: emptyList()
