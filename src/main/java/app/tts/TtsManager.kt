/*
 * Drives the Android TextToSpeech engine for a PlayerDocument as a PendingJob. checkAvailable
 * builds a new engine and suspends until its init callback reports. On success it loads voices,
 * reapplies the saved voice, attaches an UtteranceListener for the document and sets ready.
 * speakRequest takes rate, pitch, volume and id from document.loadInfo, keeps them in
 * currentResult and speaks on the main dispatcher. retryOnFailure relaunches that call on the
 * scope, sharing retryCount with the voice polling in loadVoices. clear releases the engine, and
 * advance reports currentResult's id to the document as done.
 */
package app.tts

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.document.PlayerDocument
import app.playback.jobs.PendingJob
import app.playback.jobs.SpeechRequest
import app.playback.jobs.SCVoice as SpeechVoice
import app.playback.jobs.UtteranceInfo
import app.settings.AppPrefs
import com.belnovo.brilatec.DataStoreProvider
import app.settings.PrefKeys
import util.ResultSink
import app.util.VoiceMapper
import java.time.LocalDateTime
import java.util.UUID
import kotlin.coroutines.resume

class TtsManager (
    val document: PlayerDocument,
    private val scope: CoroutineScope,
    private val context: Context
) : PendingJob {

    /**
     * An unknown id returns with nothing changed. The saved name lets checkAvailable reapply the
     * voice to a newly built engine.
     */
    override suspend fun selectVoice(voiceId: String) {
        val voice = voices.firstOrNull { it.name == voiceId } ?: return
        this.voiceName = voice.name

        withContext(Dispatchers.Main) {
            tts?.voice = voice
        }
    }

    override suspend fun checkAvailable(
        availableFlag: Boolean,
        alt1Flag: String,
        alt2Flag: Boolean
    ): Boolean {
        // The previous engine is shut down before a new one is built with alt1Flag passed as the
        // engine name. The callback resumes with true only on SUCCESS, and the isActive check
        // avoids resuming a cancelled continuation.
        val ready = withContext(Dispatchers.Main) {
            suspendCancellableCoroutine<Boolean?> { continuation ->
                tts?.shutdown()
                tts = TextToSpeech(context, { status ->
                    if (continuation.isActive) {
                        continuation.resume(status == TextToSpeech.SUCCESS)
                    }
                }, alt1Flag)
            }
        }

        if (ready == null) {
            AppPrefs.readBooleanDefaultFalse(PrefKeys.saveSortAscendingKey, DataStoreProvider.getDataStore(context))
            this.ready = false
            return false
        }

        // On failure ready becomes false, and loading voices and attaching the listener are
        // skipped.
        if (ready.not()) {
            this.ready = false
            return false
        }
        // Passing false bypasses the cache, so the voice list comes from the new engine.
        loadVoices(false)
        voiceName?.let { selectVoice(it) }
        // Progress of the document's utterances goes to the document.
        withContext(Dispatchers.Main) {
            tts?.setOnUtteranceProgressListener(UtteranceListener(document))
        }
        this.ready = true

        return true
    }

    override fun clearPendingText() {
        this.pendingText = null
    }

    /**
     * Leaves out voices that need a network connection.
     */
    override suspend fun getEnabledItems(): List<SpeechVoice> {
        return loadVoices(false).filter {
            !it.networkConnectionRequired
        }
    }

    /**
     * With useCache and a non-empty list, the cached voices are mapped without touching the
     * engine.
     */
    suspend fun loadVoices(useCache: Boolean): List<SpeechVoice> {
        // Return cached voices if requested and available
        if (useCache && voices.isNotEmpty()) {
            return voices.map { VoiceMapper.toVoiceInfo(it) }
        }

        if (tts == null) return emptyList()

        return try {
            // Poll while the engine has no voices yet, re-running the availability check, up to 3 retries
            while (tts?.voices.isNullOrEmpty() && retryCount < 3) {
                delay(100L)
                retryCount++
                checkAvailable(true)
            }

            // The engine's voices are copied into the voices field on the main dispatcher. Any
            // exception is logged and yields an empty list.
            withContext(Dispatchers.Main) {
                voices = tts?.voices?.toList() ?: emptyList()
                voices.map { VoiceMapper.toVoiceInfo(it) }
            }
        } catch (e: Exception) {
            Log.e("TTS", "Unexpected error while retrieving voices", e)
            emptyList()
        }
    }

    override suspend fun resetState() {
        resetPending()
    }

    override suspend fun resetPending() {
        pendingText = null
        withContext(Dispatchers.Main) {
            restartVoices()
        }
    }

    override suspend fun onDocumentEvent() {
    }

    override suspend fun restartVoices() {
        pendingText = null
        withContext(Dispatchers.Main) {
            tts?.stop()
        }
    }

    override suspend fun speakFrom(
        country: Context,
        given: SpeechRequest
    ) {
        speakRequest(given)
    }

    /**
     * SentenceAdvance compares the engine name against this same string.
     */
    override fun getName(): String = "com.google.android.tts.network"

    var ready: Boolean = false
    private var sourceLabel: String? = null
    private var pendingText: String? = null
    /**
     * This counter is shared by the polling in loadVoices and by retryOnFailure, and only
     * retryOnFailure sets it back to 0, when it gives up.
     */
    private var retryCount = 0
    private var voices: List<Voice> = listOf()
    var tts: TextToSpeech? = null
    private var voiceName: String? = null

    /**
     * speakRequest sets this, playTestPhrase clears it, and advance reads its id.
     */
    var currentResult: UtteranceInfo? = null

    /** The platform engine, once it is created. */
    val textToSpeech: TextToSpeech? get() = tts

    init {
        LocalDateTime.now()
    }

    fun retryOnFailure(
        request: SpeechRequest
    ) {

        // The first three calls each relaunch the request; the fourth sets the counter to 0 and
        // only logs.
        if (retryCount < 3) {
            retryCount++
            Log.e(TAG, "TTS failure detected. Retrying... ($retryCount/3)")
            scope.launch {
                speakRequest(request)
            }
        } else {
            retryCount = 0
            Log.e(TAG, "TTS failed after 3 attempts. Not retrying further.")
        }
    }

    suspend fun speakRequest(request: SpeechRequest) {
        // The utterance info is loaded before switching to the main dispatcher.
        val info = document.loadInfo(request)

        return withContext(Dispatchers.Main) {
            currentResult = info
            // Spoken with the request's speed, pitch and volume, in place of what is queued.
            tts?.let { ResultSink.accept(it.setSpeechRate((info.generalRateMultiplier * info.rateMultiplier).toFloat())) }
            tts?.let { ResultSink.accept(it.setPitch(info.pitchMultiplier.toFloat())) }
            val params = Bundle()
            params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, info.volumeMultiplier.toFloat())
            // The utterance id is info.id as text, the same id that advance passes to
            // onUtteranceDone.
            tts?.let { ResultSink.accept(it.speak(request.text, TextToSpeech.QUEUE_FLUSH, params, info.id.toString())) }
        }
    }

    suspend fun playTestPhrase(voice: SpeechVoice) {
        // The cached voices are used, so the engine is not queried again when the cache is filled.
        loadVoices(true)
        selectVoice(voice.identifier)
        try {
            val params = Bundle()
            val utteranceId = UUID.randomUUID().toString()

            tts?.let { ResultSink.accept(it.stop()) }

            tts?.let { ResultSink.accept(it.setSpeechRate(1.0F)) }
            tts?.let { ResultSink.accept(it.setPitch(1.0F)) }
            // Clearing currentResult means advance has nothing to report for the test phrase.
            currentResult = null
            pendingText = null

            tts?.let { ResultSink.accept(it.speak("1, 2, 3", TextToSpeech.QUEUE_FLUSH, params, utteranceId)) }
        } catch (e: Exception) {
            ResultSink.accept(Log.e("TTSManager", "Unexpected TTS error", e))
        }
    }

    /** Lets the platform engine go. */
    fun clear() {
        // After this call, ready is false and tts is null until checkAvailable builds a new
        // engine.
        tts?.shutdown()
        tts = null
        ready = false
    }

    /** The document goes on with its next sentence, as when the utterance spoken now is done. */
    fun advance() {
        currentResult?.let { document.onUtteranceDone(it.id.toString()) }
    }

    /** Speaks [request] with this engine. */
    suspend fun run(context: Context, request: SpeechRequest) = speakFrom(context, request)

    companion object {
        private const val TAG = "TTSManager"
    }
}
