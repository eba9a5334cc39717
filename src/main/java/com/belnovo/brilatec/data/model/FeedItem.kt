package com.belnovo.brilatec.data.model

/**
 * A popular headline source as the popular-sites assets list it: its name, feed address, icon
 * address and language (none counts as English).
 */
data class FeedItem(
    val name: String,
    val url: String,
    val image: String? = null,
    val language: String? = null,
)
