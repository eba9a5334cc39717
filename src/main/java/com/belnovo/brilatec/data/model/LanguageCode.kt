package com.belnovo.brilatec.data.model

import java.time.LocalDateTime
import java.util.UUID

/**
 * A row of the language_codes table: a speech language with its own pitch and speed, used while
 * active. confidence, how sure the app is that the user reads this language, is not stored.
 */
data class LanguageCode(
    val uuid: String = UUID.randomUUID().toString(),
    var active: Boolean = true,
    val code: String,
    var modified: LocalDateTime = LocalDateTime.now(),
    var pitch: Float = 1f,
    var speed: Float = 1f,
) {
    /**
     * Keeps every other default, so each call makes a new uuid and takes the current time as
     * modified.
     */
    constructor(code: String, confidence: Double) : this(code = code) {
        this.confidence = confidence
    }

    /**
     * It is declared in the body, so equals, hashCode, copy and toString leave it out. A copy gets
     * 1.0 back.
     */
    var confidence: Double = 1.0
}
