package com.belnovo.brilatec.data.model

import java.time.LocalDateTime

/**
 * A row of the language_codes table: a speech language with its own pitch and speed, used while
 * active.
 */
data class LanguageCode(
    val uuid: String,
    var active: Boolean,
    val code: String,
    var modified: LocalDateTime,
    var pitch: Float,
    var speed: Float,
)
