package app.importing

import android.support.v4.media.session.MediaSessionCompat
import com.belnovo.brilatec.services.PlayerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The player service's media session callback: play and pause from media buttons, the
 * notification and other controllers reach the player's document. The session's own handling
 * turns a media-button key into these calls.
 */
class MediaSessionCallback(private val service: PlayerService) : MediaSessionCompat.Callback() {
    override fun onPlay() {
        service.document.coroutineScope.launch(Dispatchers.Main) { service.document.play() }
    }

    override fun onPause() {
        service.document.coroutineScope.launch(Dispatchers.Main) { service.document.pause(true) }
    }
}
