/*
 * Releases the export model's local text-to-speech engine. cleanUp calls restartVoices on it, logs
 * any failure, and then clears the model's reference so the engine is no longer held.
 */
package app.coroutines

import android.util.Log
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.withContext

class ExportAudioCleanup(
    private val model: ExportAudioFilesViewModel
) {
    /**
     * NonCancellable lets this release finish even when the calling coroutine has already been
     * cancelled.
     */
    suspend fun cleanUp() = withContext(NonCancellable) {
        closeTtsEngine()
    }

    private suspend fun closeTtsEngine() {
        try {
            model.localTtsEngine?.restartVoices()
        } catch (e: Exception) {
            Log.e("ExportAudioModel", "Close", e)
        }
        model.localTtsEngine = null

        withContext(Dispatchers.IO) {
            model.localTtsEngine?.restartVoices()
        }
    }
}
