package app.importing

import android.support.v4.media.session.MediaSessionCompat
import app.document.SpeechChunker
import com.belnovo.brilatec.services.PlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The player service's media session callback: play, pause, rewind, fast forward and seek from
 * media buttons, the notification and other controllers reach the player's document as its own
 * controls do. The session's own handling turns a media-button key into these calls.
 */
class MediaSessionCallback(private val service: PlayerService) : MediaSessionCompat.Callback() {
    override fun onPlay() {
        // Each control is posted to the document's scope on the main thread, so the callback
        // returns at once.
        service.document.coroutineScope.launch(Dispatchers.Main) { service.document.play() }
    }

    override fun onPause() {
        service.document.coroutineScope.launch(Dispatchers.Main) { service.document.pause(true) }
    }

    override fun onRewind() {
        service.document.coroutineScope.launch(Dispatchers.Main) { SpeechChunker(service.document)(this) }
    }

    override fun onFastForward() {
        service.document.coroutineScope.launch(Dispatchers.Main) { service.document.nudge(1.0) }
    }

    /** Moves to [pos] milliseconds of the item's reading time, the scale of the session's position. */
    override fun onSeekTo(pos: Long) {
        // Milliseconds become seconds, then a fraction of the duration. pos 30000 with duration
        // 120 gives 0.25.
        service.document.coroutineScope.launch(Dispatchers.Main) { service.document.seekTo(pos / 1000.0 / service.document.duration) }
    }
}
