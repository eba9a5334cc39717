package app.playback.jobs

import android.content.Context

/**
 * A speech engine the document reads with: it is started, lists its voices, speaks the requests
 * it is given, and drops what it has pending.
 */
interface PendingJob {
    /**
     * checkAvailable below defaults alt1Flag to getName(), so a call that leaves it out starts the
     * engine this object stands for.
     */
    suspend fun selectVoice(voiceId: String)

    /**
     * Starts the engine [alt1Flag] and suspends until it reports whether it is ready; false when it
     * failed to start.
     */
    suspend fun checkAvailable(
        availableFlag: Boolean,
        alt1Flag: String = getName(),
        alt2Flag: Boolean = false
    ): Boolean

    /**
     * This call does not suspend, so it can be made outside a coroutine.
     */
    fun clearPendingText()

    /** The voices the engine offers. */
    suspend fun getEnabledItems(): List<SCVoice>

    suspend fun resetState()

    suspend fun resetPending()

    suspend fun onDocumentEvent()

    /** Stops what is being spoken and drops what is pending. */
    suspend fun restartVoices()

    suspend fun speakFrom(country: Context, given: SpeechRequest)

    /** The engine's package name. */
    fun getName(): String
}
