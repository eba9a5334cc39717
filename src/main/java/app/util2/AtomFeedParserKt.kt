/*
 * Walks the XML pull events once and routes each recognised start tag to fields of a single
 * PostBuilder. Two flags record whether the cursor is inside the feed element and inside an entry.
 * Feed-level title, subtitle, update time and link go to the builder's result object, and the icon
 * goes to titleData. Entry fields, including the YouTube media extensions, build up on the builder
 * until the entry's end tag calls flush. The return value comes from build after the loop, so a
 * cancelled scope still produces a built feed from whatever was gathered before cancellation.
 */
package app.util2

import app.post.AttributeKey
import app.post.ParseContext
import app.post.PostBuilder
import app.feed.Feed
import app.util2.XmlAttributes.getAttribute
import app.util2.XmlAttributes.readTextSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

/**
 * Parses an Atom feed from the parser's current event until the document ends
 * or the scope is no longer active.
 */
@Throws(IOException::class, XmlPullParserException::class)
fun CoroutineScope.parseAtomFeed(parser: XmlPullParser, builder: ParseContext): Feed {
    // info is taken from the builder once, so every feed-level assignment below writes to the
    // builder's own result object.
    val b = PostBuilder(0)
    val info = b.result
    var eventType = parser.eventType
    // The two flags are independent. insideFeed is not cleared when an entry closes, so tags after
    // the last entry but before the feed end tag still count as feed-level.
    var insideEntry = false
    var insideFeed = false
    while (eventType != XmlPullParser.END_DOCUMENT && isActive) {
        if (eventType == XmlPullParser.START_TAG) {
            when {
                isTagNamed(parser, AttributeKey.ATOM) -> {
                    insideFeed = true
                }
                // An entry start only sets the flag, and no per-entry state is cleared here.
                isTagNamed(parser, AttributeKey.ENTRY_ITEM) -> insideEntry = true
                isTagNamed(parser, AttributeKey.ICON) -> {
                    // An icon outside the feed element is ignored, and the icon goes to titleData
                    // rather than to info.
                    if (insideFeed) b.titleData.url =
                        parser.readTextSafe()
                }
                isTagNamed(parser, AttributeKey.ENTRY_AUTHOR) -> {
                    if (insideEntry) b.documentData.author =
                        parser.readTextSafe()
                }
                isTagNamed(parser, AttributeKey.ENTRY_CATEGORY) -> {
                    if (insideEntry) {
                        val result = parser.readTextSafe()
                        val attribute = parser.getAttribute(AttributeKey.ENTRY_TERM)

                        // An empty element text falls back to the 'term' attribute
                        val category = if (result != null && result.isEmpty()) attribute else result
                        // A null element text adds nothing. An empty text with term "news" adds
                        // "news", and a non-empty text is added as is, whatever the attribute
                        // holds.
                        val item = b.documentData
                        if (category != null) {
                            item.categories.add(category)
                        }
                    }
                }
                isTagNamed(parser, AttributeKey.ENTRY_GUID) -> {
                    if (insideEntry) b.documentData.guid =
                        parser.readTextSafe()
                }
                isTagNamed(parser, AttributeKey.ENTRY_CONTENT) -> {
                    if (insideEntry) {
                        val description = parser.readTextSafe()
                        b.documentData.content = description

                        // extractUrl runs after both content and description tags, so an entry
                        // with both calls it twice, in document order.
                        b.extractUrl(description)
                    }
                }
                isTagNamed(parser, AttributeKey.UPDATED) -> {
                    if (insideEntry) {
                        val item = b.documentData
                        val date = parser.readTextSafe()
                        // Whichever of updated or published comes first in an entry fills pubDate.
                        // Published then updated keeps the published text, and updated then
                        // published keeps the updated text.
                        if (item.pubDate == null) item.pubDate = date
                    } else if (insideFeed) info.updated = parser.readTextSafe()
                }
                isTagNamed(parser, AttributeKey.ENTRY_PUBLISHED) -> {
                    if (insideEntry) {
                        val item = b.documentData
                        val date = parser.readTextSafe()
                        if (item.pubDate == null) item.pubDate = date
                    }
                }
                isTagNamed(parser, AttributeKey.SUBTITLE) -> {
                    if (insideFeed) info.subtitle = parser.readTextSafe()
                }
                isTagNamed(parser, AttributeKey.ENTRY_DESCRIPTION) -> {
                    if (insideEntry) {
                        val result = parser.readTextSafe()
                        b.documentData.description = result

                        b.extractUrl(result)
                    }
                }
                // The entry check comes first, so a title inside an entry never overwrites the
                // feed title.
                isTagNamed(parser, AttributeKey.TITLE) -> {
                    if (insideEntry) {
                        b.documentData.title = parser.readTextSafe()
                    } else if (insideFeed) {
                        info.title = parser.readTextSafe()
                    }
                }
                isTagNamed(parser, AttributeKey.LINK) -> {
                    // Links are read only while insideFeed is set. An entry link lands on the
                    // entry and any other link lands on the feed.
                    if (insideFeed) {
                        val href = parser.getAttribute(AttributeKey.LINK_HREF)
                        val value = parser.getAttribute(AttributeKey.LINK_REL)
                        // A rel of edit, self, replies or enclosure is skipped. A missing rel
                        // (null) or alternate is accepted, and a later accepted link overwrites an
                        // earlier one.
                        if (!(value == "edit" || value == "self" || value == "replies" || value == "enclosure")) {
                            if (insideEntry) {
                                b.documentData.link = href
                            } else {
                                info.link = href
                            }
                        }
                    }
                }
                isTagNamed(parser, AttributeKey.YOUTUBE_CHANNEL_ID) -> {
                    if (insideEntry) {
                        // The channel id is stored on infoData, while the video and media-group
                        // fields below are stored on contactData.
                        b.infoData.channelId = parser.readTextSafe()
                    }
                }
                isTagNamed(parser, AttributeKey.YOUTUBE_VIDEO_ID) -> {
                    if (insideEntry) {
                        b.contactData.videoId = parser.readTextSafe()
                    }
                }
                isTagNamed(parser, AttributeKey.YOUTUBE_MEDIA_GROUP_TITLE) -> {
                    if (insideEntry) {
                        b.contactData.title = parser.readTextSafe()
                    }
                }
                isTagNamed(parser, AttributeKey.YOUTUBE_MEDIA_GROUP_DESCRIPTION) -> {
                    if (insideEntry) {
                        b.contactData.description = parser.readTextSafe()
                    }
                }
                isTagNamed(parser, AttributeKey.YOUTUBE_MEDIA_GROUP_CONTENT) -> {
                    if (insideEntry) {
                        val contentUrl = parser.getAttribute(AttributeKey.YOUTUBE_MEDIA_GROUP_CONTENT_URL)
                        b.contactData.contentUrl = contentUrl
                    }
                }
                isTagNamed(parser, AttributeKey.YOUTUBE_MEDIA_GROUP_THUMBNAIL) -> {
                    if (insideEntry) {
                        val thumbnailUrl = parser.getAttribute(AttributeKey.YOUTUBE_MEDIA_GROUP_THUMBNAIL_URL)
                        b.contactData.thumbnailUrl = thumbnailUrl
                    }
                }
                isTagNamed(parser, AttributeKey.YOUTUBE_MEDIA_GROUP_COMMUNITY_STATISTICS) -> {
                    if (insideEntry) {
                        val views = parser.getAttribute(AttributeKey.YOUTUBE_MEDIA_GROUP_COMMUNITY_STATISTICS_VIEWS)
                        // toIntOrNull gives null for an absent or non-numeric count such as
                        // "1,234" rather than throwing.
                        b.contactData.views = views?.toIntOrNull()
                    }
                }
                isTagNamed(parser, AttributeKey.YOUTUBE_MEDIA_GROUP_COMMUNITY_STAR_RATING) -> {
                    if (insideEntry) {
                        val starRating = parser.getAttribute(AttributeKey.YOUTUBE_MEDIA_GROUP_COMMUNITY_STAR_RATING_COUNT)
                        b.contactData.starRating = starRating?.toIntOrNull()
                    }
                }
            }

        } else if (eventType == XmlPullParser.END_TAG && isTagNamed(parser, AttributeKey.ENTRY_ITEM)) {
            // flush runs on each closing entry tag, before insideEntry is cleared.
            b.flush()
            insideEntry = false
        } else if (eventType == XmlPullParser.END_TAG && isTagNamed(parser, AttributeKey.ATOM)) {
            insideFeed = false
        }
        eventType = parser.next()
    }
    return b.build()
}
