/*
 * Carries the settings for one spoken sentence, which are rate, pitch and volume multipliers,
 * pause, sentiment and engine, under a random UUID that identifies it.
 */
package app.playback.jobs

import java.util.UUID

/**
 * The primary constructor is private, so outside code goes through the secondary one and cannot
 * pick the id. Data-class equality compares every field including id, so two utterances with
 * identical settings are still unequal unless they share an id.
 */
data class UtteranceInfo private constructor(val id: UUID,
                         val generalRateMultiplier: Double,
                         val rateMultiplier: Double,
                         val pitchMultiplier: Double,
                         val volumeMultiplier: Double,
                         val pause: Double,
                         val sentiment: Double,
                         val engine: String,
                         val sentence: String) {
    // Every new utterance gets a fresh random id.
    constructor(generalRateMultiplier: Double,
                rateMultiplier: Double,
                pitchMultiplier: Double,
                volumeMultiplier: Double,
                pause: Double,
                sentiment: Double,
                engine: String,
                sentence: String) : this(UUID.randomUUID(),
                                         generalRateMultiplier,
                                         rateMultiplier,
                                         pitchMultiplier,
                                         volumeMultiplier,
                                         pause,
                                         sentiment,
                                         engine,
                                         sentence)
}
