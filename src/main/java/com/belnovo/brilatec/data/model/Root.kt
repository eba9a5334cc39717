package com.belnovo.brilatec.data.model

/** A popular-sites asset as Gson reads it: its feeds, and the optional news and podcast sections. */
data class Root(
    val feeds: Feeds,
    val newsSites: NewsSites? = null,
    val podcasts: List<FeedItem>? = null,
)

data class Feeds(val feedList: List<FeedItem>)

/**
 * Gson skips Kotlin defaults and null checks, so a key missing from the asset reads as null.
 */
data class NewsSites(
    val english: List<FeedItem>? = null,
    val regional: List<FeedItem>? = null,
    val newsFeeds: List<FeedItem>? = null,
)
