/*
 * Composables for the advanced display settings: a title text, and a slider row whose committed
 * value is written to SpeechSettings.maxWidth. The slider spans 0.5 to 2.0, defaults to 1.0, and
 * is tied to the PreferenceKeys.maxWidth store key.
 */
package app.settings.display

import androidx.compose.material3.Text
import androidx.compose.ui.res.stringResource
import app.settings.PreferenceKeys
import app.settings.SpeechSettings
import app.settings.forms.FormSliderRow
import com.belnovo.brilatec.R

@androidx.compose.runtime.Composable
internal fun advancedTitle() {
    Text(text = stringResource(R.string.advanced))
}

/** Max-text-width slider. */
@androidx.compose.runtime.Composable
private fun androidx.compose.foundation.lazy.LazyItemScope.maxWidthSlider() {
    // remember keeps a single lambda instance across recompositions, so FormSliderRow always
    // receives the same callback object.
    val callback = androidx.compose.runtime.remember {
        { v: Double -> SpeechSettings.maxWidth = v }
    }
    FormSliderRow(
        title = stringResource(R.string.maxwidth),
        min = 0.5,
        max = 2.0,
        onValueCommitted = callback,
        dataStoreKey = PreferenceKeys.maxWidth,
        defaultValue = 1.0,
    )
}
