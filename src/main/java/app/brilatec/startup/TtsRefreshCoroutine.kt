package app.brilatec.startup

import com.belnovo.brilatec.viewmodels.VoicesViewModel
import app.settings.AppPrefs

/**
 * mode 0 = restarts the local engine voices and refreshes the document
 * any other mode = clears the saved voice ids
 */
class TtsRefreshCoroutine (private val mode: Int, private val viewModel: VoicesViewModel){
    /**
     * Mode 0 reloads the local engine voices before refreshing the document, so the refresh sees
     * the current voice list.
     */
    suspend operator fun invoke() {
        when (mode) {
            0 -> {
                viewModel.localTtsEngine.restartVoices()
                // Locale detection is switched off, so the document language is not detected
                // again.
                viewModel.document.refresh(withLocaleDetection = false)
            }

            else -> AppPrefs.saveVoiceIds(listOf(), viewModel.context)
        }
    }
}
