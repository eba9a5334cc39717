package ui.settings.speech

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belnovo.brilatec.R

/** Composable bodies of the more-speech screen held as single shared values. */
object MoreSpeechSettingsComposables {
    val moreContentText: @Composable () -> Unit = {
        Text(stringResource(R.string.More_Content))
    }
}
