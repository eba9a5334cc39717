// Stand-in for the keyword tables of the RSS/Atom parser library (not served to this build): the
// tag and attribute names that the tree's parsers (app/util2 RssParserKt, AtomFeedParserKt,
// XmlAttributes) look for, under the key names they use. The parser is not namespace aware, so a
// prefixed tag is matched with its prefix ("itunes:author"). ParseContext is the feed's input.
package app.post

import java.io.InputStream

/** RSS 2.0 tags and attributes, with the iTunes, media and Dublin Core ones that feeds add. */
class NamedKey private constructor(val name: String) {
    companion object {
        val RSS = NamedKey("rss")
        val CHANNEL = NamedKey("channel")
        val ITEM = NamedKey("item")
        val TITLE = NamedKey("title")
        val LINK = NamedKey("link")
        val DESCRIPTION = NamedKey("description")
        val IMAGE = NamedKey("image")
        val URL = NamedKey("url")
        val HREF = NamedKey("href")
        val CHANNEL_LAST_BUILD_DATE = NamedKey("lastBuildDate")
        val CHANNEL_UPDATE_PERIOD = NamedKey("sy:updatePeriod")
        val CHANNEL_ITUNES_OWNER = NamedKey("itunes:owner")
        val CHANNEL_ITUNES_OWNER_NAME = NamedKey("itunes:name")
        val CHANNEL_ITUNES_OWNER_EMAIL = NamedKey("itunes:email")
        val CHANNEL_ITUNES_CATEGORY = NamedKey("itunes:category")
        val CHANNEL_ITUNES_TEXT = NamedKey("text")
        val CHANNEL_ITUNES_TYPE = NamedKey("itunes:type")
        val CHANNEL_ITUNES_NEW_FEED_URL = NamedKey("itunes:new-feed-url")
        val ITEM_AUTHOR = NamedKey("author")
        val ITEM_DATE = NamedKey("dc:date")
        val ITEM_CATEGORY = NamedKey("category")
        val ITEM_THUMBNAIL = NamedKey("media:thumbnail")
        val ITEM_MEDIA_CONTENT = NamedKey("media:content")
        val ITEM_ENCLOSURE = NamedKey("enclosure")
        val ITEM_TYPE = NamedKey("type")
        val ITEM_LENGTH = NamedKey("length")
        val ITEM_SOURCE = NamedKey("source")
        val ITEM_TIME = NamedKey("time")
        val ITEM_GUID = NamedKey("guid")
        val ITEM_CONTENT = NamedKey("content:encoded")
        val ITEM_PUB_DATE = NamedKey("pubDate")
        val ITEM_NEWS_IMAGE = NamedKey("News:Image")
        val ITEM_COMMENTS = NamedKey("comments")
        val ITEM_THUMB = NamedKey("thumb")
        val ITEM_ITUNES_EPISODE = NamedKey("itunes:episode")
        val ITEM_ITUNES_EPISODE_TYPE = NamedKey("itunes:episodeType")
        val ITEM_ITUNES_SEASON = NamedKey("itunes:season")
        val ITUNES_AUTHOR = NamedKey("itunes:author")
        val ITUNES_DURATION = NamedKey("itunes:duration")
        val ITUNES_KEYWORDS = NamedKey("itunes:keywords")
        val ITUNES_IMAGE = NamedKey("itunes:image")
        val ITUNES_EXPLICIT = NamedKey("itunes:explicit")
        val ITUNES_SUBTITLE = NamedKey("itunes:subtitle")
        val ITUNES_SUMMARY = NamedKey("itunes:summary")
    }
}

/** Atom tags and attributes, with the YouTube and media ones of a channel's feed. */
class AttributeKey private constructor(val name: String) {
    companion object {
        val ATOM = AttributeKey("feed")
        val ENTRY_ITEM = AttributeKey("entry")
        val TITLE = AttributeKey("title")
        val LINK = AttributeKey("link")
        val LINK_HREF = AttributeKey("href")
        val LINK_REL = AttributeKey("rel")
        val ICON = AttributeKey("icon")
        val SUBTITLE = AttributeKey("subtitle")
        val UPDATED = AttributeKey("updated")
        val ENTRY_AUTHOR = AttributeKey("name")
        val ENTRY_CATEGORY = AttributeKey("category")
        val ENTRY_TERM = AttributeKey("term")
        val ENTRY_GUID = AttributeKey("id")
        val ENTRY_CONTENT = AttributeKey("content")
        val ENTRY_PUBLISHED = AttributeKey("published")
        val ENTRY_DESCRIPTION = AttributeKey("summary")
        val YOUTUBE_CHANNEL_ID = AttributeKey("yt:channelId")
        val YOUTUBE_VIDEO_ID = AttributeKey("yt:videoId")
        val YOUTUBE_MEDIA_GROUP_TITLE = AttributeKey("media:title")
        val YOUTUBE_MEDIA_GROUP_DESCRIPTION = AttributeKey("media:description")
        val YOUTUBE_MEDIA_GROUP_CONTENT = AttributeKey("media:content")
        val YOUTUBE_MEDIA_GROUP_CONTENT_URL = AttributeKey("url")
        val YOUTUBE_MEDIA_GROUP_THUMBNAIL = AttributeKey("media:thumbnail")
        val YOUTUBE_MEDIA_GROUP_THUMBNAIL_URL = AttributeKey("url")
        val YOUTUBE_MEDIA_GROUP_COMMUNITY_STATISTICS = AttributeKey("media:statistics")
        val YOUTUBE_MEDIA_GROUP_COMMUNITY_STATISTICS_VIEWS = AttributeKey("views")
        val YOUTUBE_MEDIA_GROUP_COMMUNITY_STAR_RATING = AttributeKey("media:starRating")
        val YOUTUBE_MEDIA_GROUP_COMMUNITY_STAR_RATING_COUNT = AttributeKey("count")
    }
}

/** RSS 1.0 (RDF) tags. */
class TagKey private constructor(val name: String) {
    companion object {
        val RDF = TagKey("rdf:RDF")
    }
}

/** The feed document to parse. */
class ParseContext(val inputStream: InputStream)
