package app.importing

import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.services.PlayerService
import java.time.LocalDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Watches the system volume while the player service runs. With the volume buttons set to move
 * the reading (1 a paragraph, 2 a sentence), a press up moves on and a press down moves back, and
 * the volume goes back to where it was; set to 0 they only change the volume.
 */
class VolumeObserver(private val service: PlayerService, handler: Handler) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean) {
        val audioManager = service.audioManager ?: return
        val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        val last = service.lastVolume ?: volume
        // A settings change that leaves the music volume as it was is ignored.
        if (volume == last) return
        service.lastVolume = volume
        val up = volume > last
        service.lastVolumeChangeUp = up
        service.lastVolumeChangeTime = LocalDateTime.now()
        val document = service.document
        document.coroutineScope.launch(Dispatchers.Main) {
            // The preference is read only after the new volume is recorded.
            val function = AppPrefs.readIntPref(PreferenceKeys.volumeButtonFunction, 0, DataStoreProvider.getDataStore(service))
            if (function == 0) return@launch
            // Set back before the move, so the change this makes is seen as no change.
            service.lastVolume = last
            // Flag 0 restores the volume without showing the system volume panel.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, last, 0)
            when (function) {
                // Volume 5 to 6 moves one paragraph forward, and the volume returns to 5.
                1 -> document.skipParagraph(if (up) 1 else -1)
                2 -> document.nudge(if (up) 1.0 else -1.0)
            }
        }
    }
}
