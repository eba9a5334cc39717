// Stand-in for the XML helpers of the RSS/Atom parser library (not served to this build), in the
// forms the tree's parsers call them: XmlParserUtils.isTagNamed/readTextSafe/getNamedAttribute
// (RssParserKt, AppActionCoroutine) and isTagNamed(parser, key) (AtomFeedParserKt). They hand on
// to the tree's own XmlAttributes. parseRdfFeed reads an RSS 1.0 (RDF) feed, whose parser the tree
// lacks: channel and items are siblings there, so titles, links and descriptions go to the item
// while one is open and to the channel otherwise.
package app.util2

import app.feed.Feed
import app.post.AttributeKey
import app.post.NamedKey
import app.post.PostBuilder
import app.post.TagKey
import app.util2.XmlAttributes.getNamedAttribute
import app.util2.XmlAttributes.isTagNamed
import app.util2.XmlAttributes.readTextSafe
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import org.xmlpull.v1.XmlPullParser

object XmlParserUtils {
    fun isTagNamed(parser: XmlPullParser, key: NamedKey) = parser.isTagNamed(key)
    fun isTagNamed(parser: XmlPullParser, key: AttributeKey) = parser.isTagNamed(key)
    fun isTagNamed(parser: XmlPullParser, key: TagKey) = parser.isTagNamed(key)
    fun readTextSafe(parser: XmlPullParser) = parser.readTextSafe()
    fun getNamedAttribute(parser: XmlPullParser, key: NamedKey) = parser.getNamedAttribute(key)
}

fun isTagNamed(parser: XmlPullParser, key: AttributeKey) = parser.isTagNamed(key)

fun CoroutineScope.parseRdfFeed(parser: XmlPullParser): Feed {
    val builder = PostBuilder()
    var inItem = false
    var eventType = parser.eventType
    while (eventType != XmlPullParser.END_DOCUMENT && isActive) {
        if (eventType == XmlPullParser.START_TAG) {
            val item = builder.documentData
            when {
                parser.isTagNamed(NamedKey.ITEM) -> inItem = true
                parser.isTagNamed(NamedKey.TITLE) ->
                    if (inItem) item.title = parser.readTextSafe() else builder.result.title = parser.readTextSafe()
                parser.isTagNamed(NamedKey.LINK) ->
                    if (inItem) item.link = parser.readTextSafe() else builder.result.link = parser.readTextSafe()
                parser.isTagNamed(NamedKey.DESCRIPTION) ->
                    if (inItem) parser.readTextSafe().let { item.description = it; builder.extractUrl(it) }
                    else builder.result.description = parser.readTextSafe()
                parser.isTagNamed(NamedKey.ITEM_DATE) -> if (inItem) item.pubDate = parser.readTextSafe()
            }
        } else if (eventType == XmlPullParser.END_TAG && parser.isTagNamed(NamedKey.ITEM)) {
            builder.flush()
            inItem = false
        }
        eventType = parser.next()
    }
    return builder.build()
}
