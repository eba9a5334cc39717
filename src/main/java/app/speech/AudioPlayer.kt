package app.speech

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import app.document.PlayerDocument
import app.playback.jobs.SCVoice
import app.playback.jobs.SpeechRequest
import app.playback.jobs.UtteranceInfo
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.tts.TtsManager
import com.belnovo.brilatec.DataStoreProvider
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import speech.SpeechEngine
import ui.helpers.AlertState

/**
 * The speech engines that are not an installed Android engine of their own: the Google engine's
 * network voices, and the cloud voices of OpenAI and Azure, whose audio this plays with Media3's
 * ExoPlayer, a request after the other.
 */
class AudioPlayer(
    val document: PlayerDocument,
    @JvmField val scope: CoroutineScope,
    private val context: Context,
) {
    private var networkEngine: TtsManager? = null

    /** The engine package the started engine serves. */
    private var engineName = ""
    private var openAI: SpeechEngine? = null
    private var azure: EngineHost? = null

    /** The player of the audio played now, until it ends or is stopped. */
    @JvmField
    var player: ExoPlayer? = null

    /** Plays the requests sent to [requests], one after the other. */
    @JvmField
    var job: Job? = null

    /** The next request to speak; a newer one replaces one not taken yet. */
    private val requests = Channel<SpeechRequest>(Channel.CONFLATED)

    /** The utterance played now: its id, speed and volume. */
    var currentResult: UtteranceInfo? = null

    /** Starts the engine the settings choose; throws when it can't be started. */
    suspend fun initEngine() {
        val engine = AppPrefs.getTtsEnginePackage(context)
        val dataStore = DataStoreProvider.dataStore(context)
        when (engine) {
            // OpenAI gets a new engine each time it is started, while Azure's host below is kept
            // and reconfigured.
            OPENAI_ENGINE -> openAI = SpeechEngine(false).apply { start(context) }
            AZURE_ENGINE -> {
                val key = AppPrefs.readCredentials(AZURE_KEY, dataStore)
                val region = AppPrefs.readStringPref(PreferenceKeys.azureRegion, "", dataStore)
                // The key and the region are both needed; an empty region counts as missing too.
                if (key.isNullOrEmpty() || region.isEmpty()) throw IllegalStateException("No Azure key")
                azure = (azure ?: EngineHost()).apply { configure(context, key, region) }
            }
            NETWORK_ENGINE -> {
                // An existing manager is reused, and it is checked again only when it isn't ready.
                val manager = networkEngine ?: TtsManager(document, scope, context)
                if (!manager.ready && !manager.checkAvailable(true, GOOGLE_ENGINE)) {
                    throw IllegalStateException("The Google speech engine did not start")
                }
                // A new manager is kept only once it is available, so a failed start leaves the
                // field unchanged.
                networkEngine = manager
            }
            else -> throw IllegalStateException("No client for the speech service $engine")
        }
        // This is set only after a successful start. After a failure, the old name stays, and
        // playRequest tries again.
        engineName = engine
    }

    /**
     * The voices of the started engine: OpenAI's voices, which speak any language, or the Google
     * engine's voices that speak over the network. Azure speaks with its service's voice.
     */
    suspend fun synthesizeVoiceInfo(): List<SCVoice> = when (engineName) {
        // Each name is shown capitalised, so "alloy" becomes "Alloy", with "Any" as the language.
        OPENAI_ENGINE -> OPENAI_VOICES.map {
            SCVoice(null, it.name.replaceFirstChar(Char::uppercase), OPENAI_ENGINE, null, "Any", it.name, true)
        }
        // Before the network engine has started, this is an empty list.
        NETWORK_ENGINE -> networkEngine?.loadVoices(false)?.filter { it.networkConnectionRequired } ?: emptyList()
        else -> emptyList()
    }

    /** Lets the network engine go. */
    fun clear() {
        networkEngine?.clear()
        networkEngine = null
    }

    /** Speaks [request] once the audio before it has been made. */
    suspend fun speakFrom(context: Context, request: SpeechRequest) {
        // This runs only when no player job is active, so a call during playback doesn't start
        // another.
        if (job?.isActive != true) {
            withContext(Dispatchers.Main, lambda(PlaybackLambda(this, null, 0)))
        }
        requests.send(request)
    }

    /** Speaks the requests sent, one after the other; a failure stops the reading with its message. */
    suspend fun collectFlow() {
        for (request in requests) {
            try {
                playRequest(context, request)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Log.e("AudioPlayer", "speak", e)
                // Any other failure shows its message and pauses the reading; the loop then waits
                // for the next request.
                document.setAlert(AlertState(message = e.localizedMessage ?: "Error"))
                document.pause(false)
            }
        }
    }

    /** Makes the audio of [request] with the cloud voice chosen, and plays it. */
    suspend fun playRequest(context: Context, request: SpeechRequest) {
        val info = document.loadInfo(request)
        // This is set before the audio is made, so createEngine reads this utterance's speed and
        // volume.
        currentResult = info
        // An engine that didn't start, or another one chosen since, is started now; it throws why it can't.
        if (engineName != request.engine) initEngine()
        val options = when (engineName) {
            OPENAI_ENGINE -> {
                val engine = openAI ?: throw IllegalStateException("Engine not initialized")
                // The first stored voice id is used; with none stored, the engine keeps its voice.
                AppPrefs.getVoiceIds(context).firstOrNull()?.let { engine.voice = it }
                // A new random key for each audio keeps the cache files apart.
                PlaybackOptions(UUID.randomUUID(), engine.synthesize(context, request), request)
            }
            AZURE_ENGINE -> (azure ?: throw IllegalStateException("Engine not initialized")).speak(context, request)
            else -> throw IllegalStateException("No audio for the speech service $engineName")
        }
        createEngine(context, options)
    }

    /** Plays the audio of [options] with the speed and volume of the utterance. */
    suspend fun createEngine(context: Context, options: PlaybackOptions) {
        val file = File(context.cacheDir, "${options.cacheKey}.wav")
        // The file is written off the main thread; the player reads it back from this path.
        withContext(Dispatchers.IO) { file.writeBytes(options.audioData) }
        val source = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(context))
            .createMediaSource(MediaItem.fromUri(Uri.fromFile(file)))
        val info = currentResult
        // The speed is the general rate times the utterance's rate: 1.5 × 0.8 gives 1.2. Without
        // an utterance, the speed is 1.
        val speed = info?.let { it.generalRateMultiplier * it.rateMultiplier }?.toFloat() ?: 1f
        val volume = info?.volumeMultiplier?.toFloat() ?: 1f
        // The player is created on the main thread, which is the thread it is then used on.
        withContext(Dispatchers.Main, lambda(CreatePlayerLambda(this, context, source, speed, volume, file, null)))
    }

    /** The audio played has ended: the document goes on with its next sentence. */
    suspend fun refreshPlayer() {
        // After pauseAll has cleared the utterance, an ending audio doesn't move the document on.
        val id = currentResult?.id?.toString() ?: return
        withContext(Dispatchers.Main) { document.onUtteranceDone(id) }
    }

    /** Stops the audio played and the audio being made; requests sent later are spoken again. */
    suspend fun pauseAll() {
        // This is cleared first, so an audio that ends during the stop doesn't advance the
        // reading.
        currentResult = null
        withContext(Dispatchers.Main, lambda(StopLambda(this, null, 1)))
        // The cancel reaches collectFlow as a CancellationException and ends its loop.
        job?.cancel()
        job = null
        // A request not taken yet isn't spoken later.
        requests.tryReceive()
    }

    companion object {
        /**
         * This is the name settings store for the Google network voices; GOOGLE_ENGINE is the
         * installed package that is checked.
         */
        const val NETWORK_ENGINE = "com.google.android.tts.network"
        private const val GOOGLE_ENGINE = "com.google.android.tts"
        const val OPENAI_ENGINE = "com.labsii.cloud.openai"
        const val AZURE_ENGINE = "com.labsii.cloud.azure"

        /** The name the key screen stores Azure's key under. */
        private const val AZURE_KEY = "kfjahfuiewhfha"

        /** The voices of OpenAI's speech service. */
        private val OPENAI_VOICES = listOf(
            OpenAIVoice("alloy", false), OpenAIVoice("echo", true), OpenAIVoice("fable", true),
            OpenAIVoice("onyx", true), OpenAIVoice("nova", false), OpenAIVoice("shimmer", false),
        )

        /** A coroutine body written as a Java suspend lambda. */
        @Suppress("UNCHECKED_CAST")
        private fun lambda(block: Any): suspend CoroutineScope.() -> Any? = block as suspend CoroutineScope.() -> Any?
    }
}
