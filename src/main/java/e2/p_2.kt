/*
 * Adapts a PlayerDocument's text-to-speech manager to VoiceEngine and, through two other
 * constructors, also acts as a y6.b_2. Its untyped fields therefore hold different things per
 * constructor, and each method casts them to what its own constructor stored. For speech, start
 * connects the manager and prepare lists network voices. initialize queues synthesis into a cache
 * WAV file, parks a CompletableDeferred in the map in a, and suspends until finishRequest
 * completes it from the utterance listener.
 */
package e2

import android.content.Context
import app.document.PlayerDocument
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.speech.VoiceEngine
import app.playback.jobs.SpeechRequest
import app.playback.jobs.SpeechVoice
import java.io.File
import java.util.HashMap
import java.util.UUID

class p_2 : VoiceEngine, y6.b_2 {
    @JvmField
    val c: Any?

    @JvmField
    val a: Any?

    @JvmField
    var e: Any? = null

    @JvmField
    var f: Any? = null

    @JvmField
    var d: Any? = null

    @JvmField
    var b: Boolean = false

    constructor(manager: w6.c_2, client: v6.c_2, key: w6.a_2) {
        f = manager
        d = null
        e = null
        b = false
        c = client
        a = key
    }

    constructor(owner: PlayerDocument) {
        c = owner
        a = HashMap<String, CompletableDeferred<Result<File>>>()
        e = "com.google.android.tts.network"
        f = "\uD83D\uDCE1  Android voices"
    }

    /**
     * This constructor leaves e unset, so i needs e assigned to a data source factory before its
     * first call, or the cast in i fails.
     */
    constructor(extractors: l2.m_2, options: u6.h_2) {
        c = extractors
        f = options
        a = HashMap<Int, y7.h_2>()
        d = HashMap<Any?, Any?>()
        b = true
    }

    override val voiceId: String
        get() = e as String

    override val name: String
        get() = f as String

    /**
     * Yields an empty list when the manager or its voice list is null, otherwise only the voices
     * that need a network connection.
     */
    override suspend fun prepare(): List<SpeechVoice> {
        val manager = (c as PlayerDocument).ttsManager ?: return emptyList()
        val voices = manager.loadVoices(false) ?: return emptyList()
        return voices.filter { it.networkConnectionRequired }
    }

    override suspend fun speak(voice: String) {
        // Clearing the flag makes the next initialize register the utterance listener again after
        // the voice changes.
        b = false
        (c as PlayerDocument).ttsManager?.selectVoice(voice)
    }

    override fun d(result: u6.a_2) {
        (f as w6.c_2).x.post(a9.p_2(8, this, false, result))
    }

    override suspend fun initialize(context: Context, request: SpeechRequest): Any? {
        d = context.cacheDir
        val utteranceId = UUID.randomUUID().toString()
        // The file name is the utterance id plus .wav, for example abc.wav under the cache
        // directory, the same path finishRequest rebuilds from d and the id.
        val target = File(context.cacheDir, "$utteranceId.wav")
        val owner = c as PlayerDocument
        val settings = owner.resolveSettings(request)
        if (!b) {
            b = true
            // Register the progress listener once so finished utterances complete their requests.
            withContext(Dispatchers.Main) {
                owner.ttsManager?.setUtteranceListener { id, error -> finishRequest(this@p_2, id, error) }
            }
        }
        // The deferred is stored before synthesis is queued, so a completion arriving right away
        // still finds its entry; finishRequest returns early for ids it cannot find.
        val deferred = CompletableDeferred<Result<File>>()
        val pending = a as HashMap<String, CompletableDeferred<Result<File>>>
        synchronized(pending) {
            pending[utteranceId] = deferred
        }
        val status = withContext(Dispatchers.Main) {
            owner.synthesizeToFile(settings, request, target, utteranceId)
        }
        // A nonzero status means nothing was queued, so the entry is dropped because no listener
        // call will complete it.
        if (status != 0) {
            synchronized(pending) {
                pending.remove(utteranceId)
            }
            throw Exception("Failed to queue synthesis")
        }
        // Suspends until finishRequest completes the deferred; a failure result rethrows its error
        // here.
        val file = deferred.await().getOrThrow()
        return withContext(Dispatchers.IO) {
            owner.readSynthesizedAudio(file, request)
        }
    }

    override suspend fun start(context: Context) {
        withContext(Dispatchers.Main) {
            (c as PlayerDocument).ttsManager?.connect()
        }
    }

    // Loads and caches the media source factory supplier for a content type.
    fun i(i: Int): y7.h_2 {
        // Suppliers are built once per content type and reused; a type is cached only after its
        // supplier is built without throwing.
        val suppliers = a as HashMap<Int, y7.h_2>
        val cached = suppliers[i]
        if (cached != null) {
            return cached
        }
        val dataSourceFactory = e as android.support.v4.media.session.p_2
        // Types 0 to 2 pass the loaded factory class, the data source factory and the index to o;
        // type 3 builds x1.c_2 from its class and 5; type 4 passes this; any other value throws.
        // Class.forName throws when the named class cannot be found.
        val supplier: y7.h_2 = when (i) {
            0 -> {
                val cls = Class.forName("androidx.media3.exoplayer.dash.DashMediaSource\$Factory")
                    .asSubclass(c0::class.java)
                o(cls, dataSourceFactory, 0)
            }
            1 -> {
                val cls = Class.forName("androidx.media3.exoplayer.smoothstreaming.SsMediaSource\$Factory")
                    .asSubclass(c0::class.java)
                o(cls, dataSourceFactory, 1)
            }
            2 -> {
                val cls = Class.forName("androidx.media3.exoplayer.hls.HlsMediaSource\$Factory")
                    .asSubclass(c0::class.java)
                o(cls, dataSourceFactory, 2)
            }
            3 -> {
                val cls = Class.forName("androidx.media3.exoplayer.rtsp.RtspMediaSource\$Factory")
                    .asSubclass(c0::class.java)
                x1.c_2(cls, 5)
            }
            4 -> o(this, dataSourceFactory, 3)
            else -> throw IllegalArgumentException(
                android.support.v4.media.e_2.i(i, "Unrecognized contentType: ")
            )
        }
        suppliers[i] = supplier
        return supplier
    }

    fun j(result: u6.a_2) {
        // Does nothing when the manager's u has no entry for the key in a; otherwise passes the
        // result to that entry's n.
        val connection = (f as w6.c_2).u.get(a as w6.a_2) as w6.j_2?
        if (connection != null) {
            connection.n(result)
        }
    }

    override fun shutdown() {}

    companion object {
        // Completes the pending request of an utterance once it has finished or failed.
        @JvmStatic
        fun finishRequest(engine: p_2, utteranceId: String, error: IllegalStateException?) {
            val pending = engine.a as HashMap<String, CompletableDeferred<Result<File>>>
            // Removing under the lock lets each utterance id complete at most once; ids not in the
            // map return without effect.
            val deferred = synchronized(pending) {
                pending.remove(utteranceId)
            } ?: return
            if (error == null && engine.d as File? != null) {
                val file = File(engine.d as File, "$utteranceId.wav")
                deferred.complete(Result.success(file))
                return
            }
            if (error == null) {
                throw Exception("No cache dir.")
            }
            // A failure completes the deferred with the error, which initialize then rethrows from
            // await.
            deferred.complete(Result.failure(error))
        }
    }
}
