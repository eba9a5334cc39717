package com.belnovo.brilatec.data.model

/**
 * A row of the cookie_jars table: the Cookie header kept for one site, keyed by its base URL.
 */
data class Cookie(
    val baseUrl: String,
    val cookieHeader: String,
)
