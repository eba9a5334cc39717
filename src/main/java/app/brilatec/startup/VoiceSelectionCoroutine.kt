package app.brilatec.startup

import app.playback.jobs.SCVoice as SpeechVoice
import com.belnovo.brilatec.viewmodels.VoicesViewModel

/**
 * mode 0 = refreshes the player with the voice
 * any other mode = marks the voice as selected
 */
class VoiceSelectionCoroutine(private val mode: Int,private val viewModel: VoicesViewModel, private val voice: SpeechVoice){
    /**
     * Only 0 is tested; any other value takes the selection branch.
     */
    suspend operator fun invoke() {
        when (mode) {
            0 -> viewModel.doRefreshPlayer(voice)
            else -> viewModel.voiceSelected(voice)
        }
    }
}
