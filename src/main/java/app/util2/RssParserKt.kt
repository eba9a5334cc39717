/*
 * Walks an XmlPullParser one event at a time over an RSS document, filling a PostBuilder with
 * channel fields, image-block fields, iTunes podcast fields and item fields, and returns the built
 * Feed. Four flags record whether the parser is inside channel, image, item or iTunes owner, and
 * each start tag is routed by them, so a title, link or description lands in a different target
 * depending on where it sits. The end of an item calls flush on the builder, and coroutine
 * cancellation ends the loop early while still building whatever was collected.
 */
package app.util2

import app.feed.Feed
import app.feed.LinkData
import app.feed.OwnerInfo
import app.post.NamedKey
import app.post.PostBuilder
import app.post.splitCommaList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.xmlpull.v1.XmlPullParser

fun CoroutineScope.parseRssFeed(parser: XmlPullParser): Feed {
    val postBuilder =
        PostBuilder()
    // As routed below, channelFeed takes the image-block fields, channelInfo the channel-level
    // fields and itunesChannel the channel's iTunes fields.
    val channelFeed = postBuilder.titleData
    val channelInfo = postBuilder.result
    val itunesChannel = postBuilder.contentData
    // Starts from the parser's current event, so the caller may already have advanced the parser.
    var eventType = parser.eventType
    var inChannel = false
    var inImage = false
    var inItem = false
    var inOwner = false
    // isActive is checked once per event, so a cancelled scope stops reading at the next event
    // rather than at the end of the document.
    while (eventType != XmlPullParser.END_DOCUMENT && isActive) {
        if (eventType == XmlPullParser.START_TAG) {
            if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.CHANNEL)) {
                // Opening tags only set flags, and the matching END_TAG branches below clear them.
                inChannel = true
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM)) {
                inItem = true
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.CHANNEL_ITUNES_OWNER)) {
                inOwner = true
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.CHANNEL_LAST_BUILD_DATE)) {
                // A matched tag is read only when the right flag is set; otherwise it is left for
                // the normal one-event step.
                if (inChannel) {
                    channelInfo.lastBuildDate = XmlParserUtils.readTextSafe(parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.CHANNEL_UPDATE_PERIOD)) {
                if (inChannel) {
                    channelInfo.updatePeriod = XmlParserUtils.readTextSafe(parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.URL)) {
                // A url element counts only inside the channel image block.
                if (inImage) {
                    channelFeed.url =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.CHANNEL_ITUNES_CATEGORY)) {
                if (inChannel) {
                    val value =
                        XmlParserUtils.getNamedAttribute(parser,
                            NamedKey.CHANNEL_ITUNES_TEXT
                        )
                    // The category comes from the text attribute, and missing or empty values are
                    // skipped.
                    if (value != null && value.isNotEmpty()) {
                        itunesChannel.categories.add(value)
                    }
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.CHANNEL_ITUNES_TYPE)) {
                if (inChannel) {
                    itunesChannel.type = XmlParserUtils.readTextSafe(parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.CHANNEL_ITUNES_NEW_FEED_URL)) {
                if (inChannel) {
                    itunesChannel.newFeedUrl = XmlParserUtils.readTextSafe(parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_AUTHOR)) {
                if (inItem) {
                    postBuilder.documentData.author =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_DATE)) {
                if (inItem) {
                    val d =
                        XmlParserUtils.readTextSafe(
                            parser)
                    // Only the first date of this kind is kept, but the time and pubDate tags
                    // below overwrite it. So an item with date then pubDate ends up with the
                    // pubDate, and one with pubDate then date keeps the pubDate as well.
                    if (postBuilder.documentData.pubDate == null) {
                        postBuilder.documentData.pubDate = d
                    }
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_CATEGORY)) {
                if (inItem) {
                    val value = XmlParserUtils.readTextSafe(parser)
                    // A null text result adds nothing.
                    value?.let{postBuilder.documentData.categories.add(it)}
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_THUMBNAIL)) {
                if (inItem) {
                    postBuilder.documentData.addImage(
                        XmlParserUtils.getNamedAttribute(parser,
                            NamedKey.URL))
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_MEDIA_CONTENT)) {
                if (inItem) {
                    postBuilder.documentData.addImage(
                        XmlParserUtils.getNamedAttribute(parser,
                            NamedKey.URL))
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_ENCLOSURE)) {
                if (inItem) {
                    val type =
                        XmlParserUtils.getNamedAttribute(parser,
                            NamedKey.ITEM_TYPE)
                    val url = XmlParserUtils.getNamedAttribute(parser,
                        NamedKey.URL)
                    // A non-numeric or missing length becomes null, so "12345" gives 12345 but "12
                    // MB" gives null.
                    postBuilder.ratingData.length =
                        XmlParserUtils.getNamedAttribute(parser,
                        NamedKey.ITEM_LENGTH)
                            ?.toLongOrNull()
                    postBuilder.ratingData.type = type
                    postBuilder.ratingData.url = url
                    if (type?.startsWith("image") == true) {
                        postBuilder.documentData.addImage(url)
                    } else if (type?.startsWith("audio") == true) {
                        if (postBuilder.documentData.audioUrl == null) {
                            postBuilder.documentData.audioUrl = url
                        }
                    } else if (type?.startsWith("video") == true) {
                        if (postBuilder.documentData.videoUrl == null) {
                            postBuilder.documentData.videoUrl = url
                        }
                    } else {
                        // With no known type, the element's own text is used instead. nextText
                        // needs a text-only element and leaves the parser on its end tag.
                        val t =
                            parser.nextText().trim()
                        postBuilder.documentData.addImage(t)
                    }
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_SOURCE)) {
                if (inItem) {
                    val sUrl = XmlParserUtils.getNamedAttribute(parser,
                        NamedKey.URL)
                    // The source name comes from the element text and its URL from the url
                    // attribute.
                    val aUrl = parser.nextText()
                    postBuilder.documentData.sourceName = aUrl
                    postBuilder.documentData.sourceUrl = sUrl
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_TIME)) {
                if (inItem) {
                    postBuilder.documentData.pubDate =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_GUID)) {
                if (inItem) {
                    postBuilder.documentData.guid =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_CONTENT)) {
                if (inItem) {
                    val read = XmlParserUtils.readTextSafe(parser)
                    postBuilder.documentData.content = read
                    // The content is also handed to extractUrl, as description is below.
                    postBuilder.extractUrl(read)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_PUB_DATE)) {
                if (inItem) {
                    // Advances by hand instead of reading text. An empty element yields END_TAG,
                    // which leaves pubDate unchanged, and that END_TAG is then handled at the loop
                    // head.
                    val d = parser.next()
                    eventType = d
                    if (d == XmlPullParser.TEXT) {
                        postBuilder.documentData.pubDate =
                            parser.text.trim()
                    }
                    // The parser has already been advanced, so skip the read at the loop end
                    continue
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_NEWS_IMAGE)) {
                if (inItem) {
                    postBuilder.documentData.addImage(
                        XmlParserUtils.readTextSafe(
                            parser))
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_ITUNES_EPISODE)) {
                if (inItem) {
                    postBuilder.mediaData.episode =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_ITUNES_EPISODE_TYPE)) {
                if (inItem) {
                    postBuilder.mediaData.episodeType =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_ITUNES_SEASON)) {
                if (inItem) {
                    postBuilder.mediaData.season =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_COMMENTS)) {
                if (inItem) {
                    val value =
                        XmlParserUtils.readTextSafe(
                            parser)
                    postBuilder.documentData.commentsUrl = value
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITEM_THUMB)) {
                if (inItem) {
                    val url = XmlParserUtils.readTextSafe(parser)
                    postBuilder.documentData.addImage(url)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.CHANNEL_ITUNES_OWNER_NAME)) {
                if (inOwner) {
                    postBuilder.linkData.name =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.CHANNEL_ITUNES_OWNER_EMAIL)) {
                if (inOwner) {
                    postBuilder.linkData.email =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.IMAGE)) {
                // An image directly in the channel opens the image block, while an image inside an
                // item is taken as a URL. For example, with a newline before <link>u</link>, the
                // first next() lands on whitespace that trims to empty, the second lands on the
                // link start tag, and its text u is added.
                if (inChannel && !inItem) {
                    inImage = true
                } else if (inItem) {
                    parser.next()
                    val url = parser.text?.trim()
                    if (!url.isNullOrEmpty()) {
                        postBuilder.documentData.addImage(url)
                    } else {
                        if (parser.eventType != XmlPullParser.END_TAG) {
                            parser.next()
                        }
                        if (XmlParserUtils.isTagNamed(
                                parser, NamedKey.LINK)) {
                            postBuilder.documentData.addImage(
                                XmlParserUtils.readTextSafe(
                                    parser))
                        }
                    }
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.TITLE)) {
                // Image is checked first, then item, and the channel itself last.
                if (inChannel) {
                    if (inImage) {
                        channelFeed.title =
                            XmlParserUtils.readTextSafe(
                                parser)
                    } else if (inItem) {
                        postBuilder.documentData.title =
                            XmlParserUtils.readTextSafe(
                                parser)
                    } else {
                        channelInfo.title =
                            XmlParserUtils.readTextSafe(
                                parser)
                    }
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.LINK)) {
                if (inChannel) {
                    if (inImage) {
                        channelFeed.link =
                            XmlParserUtils.readTextSafe(
                                parser)
                    } else if (inItem) {
                        postBuilder.documentData.link =
                            XmlParserUtils.readTextSafe(
                                parser)
                    } else {
                        channelInfo.link =
                            XmlParserUtils.readTextSafe(
                                parser)
                    }
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.DESCRIPTION)) {
                // Here item is tested before image, the reverse of the title and link branches.
                if (inChannel) {
                    if (inItem) {
                        val value =
                            XmlParserUtils.readTextSafe(
                                parser)
                        postBuilder.documentData.description = value
                        postBuilder.extractUrl(value)
                    } else if (inImage) {
                        channelFeed.description =
                            XmlParserUtils.readTextSafe(
                                parser)
                    } else {
                        channelInfo.description =
                            XmlParserUtils.readTextSafe(
                                parser)
                    }
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITUNES_AUTHOR)) {
                // The iTunes tags from here on go to the item's media data when inside an item and
                // to the channel's iTunes data otherwise. Outside the channel they are ignored.
                if (inItem) {
                    postBuilder.mediaData.author =
                        XmlParserUtils.readTextSafe(
                            parser)
                } else if (inChannel) {
                    itunesChannel.author =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITUNES_DURATION)) {
                if (inItem) {
                    postBuilder.mediaData.duration =
                        XmlParserUtils.readTextSafe(
                            parser)
                } else if (inChannel) {
                    itunesChannel.duration =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITUNES_KEYWORDS)) {
                // The text is read before the context is checked, so keywords outside item and
                // channel are consumed and dropped. A list that splits to nothing leaves any
                // earlier keywords in place.
                val kw = XmlParserUtils.readTextSafe(parser)
                if (inItem) {
                    val keywords = splitCommaList(kw)
                    if (keywords.isNotEmpty()) {
                        postBuilder.mediaData.keywords = keywords
                    }
                } else if (inChannel) {
                    val keywords = splitCommaList(kw)
                    if (keywords.isNotEmpty()) {
                        itunesChannel.keywords = keywords
                    }
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITUNES_IMAGE)) {
                if (inItem) {
                    // The iTunes image comes from the href attribute, not from text.
                    postBuilder.mediaData.image =
                        XmlParserUtils.getNamedAttribute(parser,
                            NamedKey.HREF)
                } else if (inChannel) {
                    itunesChannel.image =
                        XmlParserUtils.getNamedAttribute(parser,
                            NamedKey.HREF)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITUNES_EXPLICIT)) {
                if (inItem) {
                    postBuilder.mediaData.explicit =
                        XmlParserUtils.readTextSafe(
                            parser)
                } else if (inChannel) {
                    itunesChannel.explicit =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITUNES_SUBTITLE)) {
                if (inItem) {
                    postBuilder.mediaData.subtitle =
                        XmlParserUtils.readTextSafe(
                            parser)
                } else if (inChannel) {
                    itunesChannel.subtitle =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            } else if (XmlParserUtils.isTagNamed(
                    parser, NamedKey.ITUNES_SUMMARY)) {
                if (inItem) {
                    postBuilder.mediaData.summary =
                        XmlParserUtils.readTextSafe(
                            parser)
                } else if (inChannel) {
                    itunesChannel.summary =
                        XmlParserUtils.readTextSafe(
                            parser)
                }
            }
        } else if (eventType == XmlPullParser.END_TAG && XmlParserUtils.isTagNamed(
                parser, NamedKey.ITEM)) {
            // The item's data is flushed before the flag is cleared, and a later item fills the
            // builder afresh.
            postBuilder.flush()
            inItem = false
        } else if (eventType == XmlPullParser.END_TAG && XmlParserUtils.isTagNamed(
                parser, NamedKey.CHANNEL)) {
            inChannel = false
        } else if (eventType == XmlPullParser.END_TAG && XmlParserUtils.isTagNamed(
                parser, NamedKey.IMAGE)) {
            inImage = false
        } else if (eventType == XmlPullParser.END_TAG && XmlParserUtils.isTagNamed(
                parser, NamedKey.CHANNEL_ITUNES_OWNER)) {
            val owner = postBuilder.linkData
            // A name of "A" with a blank email gives OwnerInfo("A", blank). Both blank gives no
            // owner at all.
            itunesChannel.owner =
                if (owner.name.isNullOrBlank() && owner.email.isNullOrBlank())
                    null else OwnerInfo(owner.name, owner.email)
            // Resets linkData so that a second owner block does not inherit the first one's name
            // or email.
            postBuilder.linkData = LinkData()
            inOwner = false
        }
        // There is exactly one advance per iteration; the pubDate branch skips this by continuing.
        eventType = parser.next()
    }

    // Built even after cancellation, so the Feed may be partial.
    return postBuilder.build()
}
