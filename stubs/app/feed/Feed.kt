// Stand-in for the model of the RSS/Atom parser library that the tree's parser files
// (app/util2 RssParserKt, AtomFeedParserKt, app/post/PostBuilder.kt) fill in; that library is not
// served to this build. The builders collect one feed's values while the parser walks the XML; the
// data classes are what PostBuilder builds from them.
package app.feed

import java.util.regex.Pattern

/** A parsed feed: the channel's values and its entries, in document order. */
data class Feed(
    val title: String?, val link: String?, val description: String?, val image: FeedImage?,
    val lastBuildDate: String?, val updatePeriod: String?, val items: List<FeedEntry>,
    val itunesChannelData: ItunesChannel?, val youtubeChannelData: YoutubeChannel?,
)

data class FeedImage(val title: String?, val url: String?, val link: String?, val description: String?)

data class FeedEntry(
    val guid: String?, val title: String?, val author: String?, val link: String?, val pubDate: String?,
    val description: String?, val content: String?, val image: String?, val audio: String?,
    val video: String?, val sourceName: String?, val sourceUrl: String?, val categories: List<String>,
    val itunesItemData: ItunesItem?, val commentsUrl: String?, val youtubeItemData: YoutubeItem?,
    val rawEnclosure: Enclosure?,
)

data class ItunesChannel(
    val author: String?, val categories: List<String>, val duration: String?, val explicit: String?,
    val image: String?, val keywords: List<String>, val newFeedUrl: String?, val owner: OwnerInfo?,
    val subtitle: String?, val summary: String?, val type: String?,
)

data class ItunesItem(
    val author: String?, val duration: String?, val episode: String?, val episodeType: String?,
    val explicit: String?, val image: String?, val keywords: List<String>, val subtitle: String?,
    val summary: String?, val season: String?,
)

data class OwnerInfo(val name: String?, val email: String?)

data class YoutubeChannel(val channelId: String?)

data class YoutubeItem(
    val videoId: String?, val title: String?, val contentUrl: String?, val thumbnailUrl: String?,
    val description: String?, val views: Int?, val starRating: Int?,
)

data class Enclosure(val url: String?, val length: Long?, val type: String?)

class ChannelBuilder {
    var title: String? = null
    var link: String? = null
    var description: String? = null
    var image: FeedImage? = null
    var lastBuildDate: String? = null
    var updatePeriod: String? = null
    val items = mutableListOf<FeedEntry>()
    var itunesChannelData: ItunesChannel? = null
    var youtubeChannelData: YoutubeChannel? = null

    /** An Atom feed's updated date and subtitle stand where RSS has lastBuildDate and description. */
    var updated: String? by this::lastBuildDate
    var subtitle: String? by this::description
}

class ImageBuilder {
    var title: String? = null
    var url: String? = null
    var link: String? = null
    var description: String? = null
}

class ItemBuilder {
    var guid: String? = null
    var title: String? = null
    var author: String? = null
    var link: String? = null
    var pubDate: String? = null
    var description: String? = null
    var content: String? = null
    var image: String? = null
    var audioUrl: String? = null
    var videoUrl: String? = null
    var sourceName: String? = null
    var sourceUrl: String? = null
    val categories = mutableListOf<String>()
    var itunesItemData: ItunesItem? = null
    var commentsUrl: String? = null
    var youtubeItemData: YoutubeItem? = null
    var rawEnclosure: Enclosure? = null

    /** The entry's first image wins; a blank one is no image. */
    fun addImage(url: String?) {
        if (image == null && !url.isNullOrBlank()) image = url.trim()
    }
}

class ItunesChannelBuilder {
    var author: String? = null
    val categories = mutableListOf<String>()
    var duration: String? = null
    var explicit: String? = null
    var image: String? = null
    var keywords: List<String> = emptyList()
    var newFeedUrl: String? = null
    var owner: OwnerInfo? = null
    var subtitle: String? = null
    var summary: String? = null
    var type: String? = null
}

class ItunesItemBuilder {
    var author: String? = null
    var duration: String? = null
    var episode: String? = null
    var episodeType: String? = null
    var explicit: String? = null
    var image: String? = null
    var keywords: List<String> = emptyList()
    var subtitle: String? = null
    var summary: String? = null
    var season: String? = null
}

class LinkData {
    var name: String? = null
    var email: String? = null
}

class YoutubeChannelBuilder {
    var channelId: String? = null
}

class YoutubeItemBuilder {
    var videoId: String? = null
    var title: String? = null
    var contentUrl: String? = null
    var thumbnailUrl: String? = null
    var description: String? = null
    var views: Int? = null
    var starRating: Int? = null
}

class EnclosureBuilder {
    var url: String? = null
    var length: Long? = null
    var type: String? = null
}

/** The image address that PostBuilder.extractUrl looks for in an entry's description or content. */
object UrlPattern {
    fun compile(option: RegexOption): Pattern =
        Pattern.compile("https?://[^\\s\"'<>]+?\\.(?:png|jpe?g|gif|webp|bmp|svg)(?:\\?[^\\s\"'<>]*)?", option.value)
}
