package com.belnovo.brilatec.data.model

/**
 * An item that is read aloud: an article or a headline.
 */
interface ContentItem : Item {
    val author: String
    /**
     * cps and webFailureCount are the only mutable members, so implementers update them in place.
     */
    var cps: Double
    val imagePath: String?
    val itemColor: Long
    val mostLikelyLanguage: String?
    var webFailureCount: Short
    val webLink: String?
}
