package app.importing

import android.media.AudioManager
import android.os.Handler
import android.provider.Settings
import android.util.Log
import com.belnovo.brilatec.services.PlayerService
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The player service's start command, the service's body of the merged class androidx.room.k1_2
 * (case 7), which is left out of the build: with no engine yet, audio focus is asked for and the
 * engine made ready; on the first start the volume observer is registered and the item of
 * [value] ("title\nid") is started unless it is the current one already.
 */
class StartCommandCoroutine(
    private val service: PlayerService,
    private val lostFocus: Ref.BooleanRef,
    private val value: String,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Focus and engine set-up run only without an engine. A repeated start command goes
        // straight to the start check.
        if (service.document.engine == null) {
            service.initAudioFocus()
            val auth = service.requestAudioFocus()
            // hasAudioFocus is set only when focus is granted. A null result leaves it false but does
            // not end the service.
            service.hasAudioFocus = auth == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
            // A refusal ends the service before any engine is made.
            if (auth == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                service.end()
                return
            }
            // A delayed grant counts as lost focus. lostFocus is shared with the caller, and the
            // start below gets false as its third argument.
            if (auth == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                service.didLoseAudioFocus = true
                lostFocus.element = true
            }
            service.setupEngine()
            // The engine is set up on the caller's context, but prepare runs on the main thread.
            withContext(Dispatchers.Main) { service.document.prepare() }
            // Only an engine that can't be had ends the service; no engine at all continues.
            if (service.document.ttsManager?.ready == false) {
                service.end()
                return
            }
        }
        // isStarted makes the observer registration and the start happen once until the flag is
        // cleared elsewhere.
        if (!service.isStarted) {
            // The flag is set before the work, so a failed observer registration is not retried.
            service.isStarted = true
            try {
                val handler = Handler(service.getMainLooper())
                val obs = VolumeObserver(service, handler)
                // With descendants included, every system setting change reaches the observer,
                // which filters by volume itself.
                service.getContentResolver().registerContentObserver(
                    Settings.System.CONTENT_URI, true, obs
                )
                service.volumeObserver = obs
            } catch (e: Exception) {
                Log.e("PlayerService", "Observer", e)
            }
            // The value holds the title and the id on separate lines.
            val parts = value.split("\n")
            val title = parts.getOrNull(0) ?: ""
            // A value without a line break gives id "".
            val id = parts.getOrNull(1) ?: ""
            // Only start when the requested item is not already the current one.
            val current = service.document.currentItem.value
            // A null current item always differs, so the item starts.
            if (current?.uuid != id) {
                service.start(title, id, !lostFocus.element)
            }
        }
    }
}
