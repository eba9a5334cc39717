package app.coroutines

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import androidx.lifecycle.viewModelScope
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ui.helpers.AlertState

/**
 * Follows the parts of an audio export as the engine writes them: each finished part moves the
 * progress on, and the last one has the parts joined into the exported file. The utterance id of
 * a part is its index.
 */
class ExportProgressListener(
    private val model: ExportAudioFilesViewModel
) : UtteranceProgressListener() {

    override fun onStart(utteranceId: String?) {
    }

    override fun onDone(utteranceId: String?) {
        // Ids are part indexes counted from 0, so index 2 done means 3 parts done. An id that
        // isn't a number is ignored.
        val done = (utteranceId?.toIntOrNull() ?: return) + 1
        val total = model.lengths.size
        // Progress is set from the view model's main-thread scope, because this callback can
        // arrive on another thread.
        model.viewModelScope.launch {
            model.progress.floatValue = done.toFloat() / total
        }
        // The last index's callback starts the join, whether or not the earlier parts have
        // reported.
        if (done == total) {
            // Joining and compressing the files is file work, kept off the main thread.
            model.viewModelScope.launch(Dispatchers.IO) {
                model.exportAudio()
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onError(utteranceId: String?) {
        // The old callback reports as the generic TextToSpeech.ERROR.
        onError(utteranceId, TextToSpeech.ERROR)
    }

    override fun onError(utteranceId: String?, errorCode: Int) {
        model.viewModelScope.launch {
            model.setAlert(AlertState(model.context.getString(R.string.Error)))
            model.close(false)
        }
    }
}
