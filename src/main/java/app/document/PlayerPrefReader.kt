/*
 * Invoking it calls AppPrefs.clearMinusOneIntSetting for DefaultVoiceSource.minusOneKey with the
 * player view model's context.
 */
package app.document

import app.settings.AppPrefs
import app.settings.DefaultVoiceSource
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

class PlayerPrefReader(private val viewModel: PlayerViewModel) {
    suspend operator fun invoke() {
        AppPrefs.clearMinusOneIntSetting(
            DefaultVoiceSource.minusOneKey,
            viewModel.context
        )
    }

}
