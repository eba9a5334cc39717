package app.speech

import android.content.Context
import app.document.PlayerDocument
import app.playback.jobs.SCVoice
import app.settings.AppPrefs
import app.tts.TtsManager
import kotlinx.coroutines.CoroutineScope

/**
 * The speech engines that are not an installed Android engine of their own: the Google engine's
 * network voices, and the cloud voices. The cloud services have no client here, so starting one of
 * them fails.
 */
class AudioPlayer(
    val document: PlayerDocument,
    private val scope: CoroutineScope,
    private val context: Context,
) {
    private var networkEngine: TtsManager? = null

    /** Starts the engine the settings choose; throws when it can't be started. */
    suspend fun initEngine() {
        val engine = AppPrefs.getTtsEnginePackage(context)
        if (engine != NETWORK_ENGINE) {
            throw IllegalStateException("No client for the speech service $engine")
        }
        val manager = networkEngine ?: TtsManager(document, scope, context)
        if (!manager.ready && !manager.checkAvailable(true, GOOGLE_ENGINE)) {
            throw IllegalStateException("The Google speech engine did not start")
        }
        networkEngine = manager
    }

    /** The voices of the started engine: the Google engine's voices that speak over the network. */
    suspend fun synthesizeVoiceInfo(): List<SCVoice> =
        networkEngine?.loadVoices(false)?.filter { it.networkConnectionRequired } ?: emptyList()

    /** Lets the network engine go. */
    fun clear() {
        networkEngine?.clear()
        networkEngine = null
    }

    private companion object {
        const val NETWORK_ENGINE = "com.google.android.tts.network"
        const val GOOGLE_ENGINE = "com.google.android.tts"
    }
}
