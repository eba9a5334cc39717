/*
 * Builds the speech settings screen as one column of navigation entries, speed sliders, pitch and
 * volume sliders and a sleep-timer picker. Which speed sliders appear depends on whether a screen
 * reader is active, whether a model was passed, and the document's highSpeed flow. Slider commits
 * launch a speech restart on the document in the remembered coroutine scope, so changes take
 * effect on the playing text.
 */
package ui.settings.speech

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

import app.settings.forms.FormPickerRow
import app.settings.forms.FormSliderRow
import app.settings.forms.ListItem

import kotlinx.coroutines.launch

import app.settings.AppPrefs
import app.settings.PreferenceKeys

import androidx.navigation.NavController as m_2

@Composable
fun SpeechSettingsView(
    navController: m_2,
    modifier: Modifier = Modifier,
    model: PlayerViewModel? = null
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null when there is no model, no document or no highSpeed flow; the slider conditions below
    // treat null as hiding both speed sliders whenever a model was passed.
    val yateIsPlayingState: State<Boolean>? = model?.document?.highSpeed?.collectAsStateWithLifecycle()
    // Falls back to the localized Random label when no voice is stored; its value becomes the
    // Voices entry's supporting text.
    val savedVoice = AppPrefs.getStringPreference(PreferenceKeys.SELECTED_VOICE, stringResource(R.string.Random))
    // Remembered per scope and model so the slider callbacks built from it keep the same identity
    // across recompositions; with a null model the launched coroutine does nothing.
    val onSpeedChanged: () -> Unit = remember(scope, model) {
        { scope.launch { model?.document?.restartSpeech(skipFastward = false, forceResume = false) } }
    }
    val onPitchChanged: () -> Unit = remember(scope, model) {
        { scope.launch { model?.document?.restartSpeech(skipFastward = false, forceResume = false) } }
    }

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        ListItem(
            title = stringResource(R.string.Voices_Label),
            supportingText = savedVoice.value,
            onClick = remember(navController) { navigateAction(navController, NavRoutes.VOICES) }
        )
        // With a document open, only the slider of the currently active speed mode is shown
        if (!Common.isScreenReaderActive(context)) {
            // Standard slider rule: shown when model is null, or when highSpeed is known and
            // false. For example, no model shows both sliders, highSpeed true shows only the
            // high-speed one, and a model with no document shows neither.
            if (!(model != null && (yateIsPlayingState == null || yateIsPlayingState.value))) {
                SpeedSlider(
                    title = stringResource(R.string.StandardSpeed_Header),
                    dataStoreKey = PreferenceKeys.STANDARD_SPEED,
                    speed = if (Common.isScreenReaderActive(context)) 1.4 else 1.1,
                    viewModel = model
                )
            }
            // Mirror of the rule above: shown when model is null, or when highSpeed is known and
            // true.
            if (!(model != null && (yateIsPlayingState == null || !yateIsPlayingState.value))) {
                SpeedSlider(
                    title = stringResource(R.string.HighSpeed_Header),
                    dataStoreKey = PreferenceKeys.HIGH_SPEED,
                    speed = if (Common.isScreenReaderActive(context)) 2.1 else 1.7,
                    isEdge = true,
                    viewModel = model
                )
            }
        } else {
            // With a screen reader active, plain form sliders from 0.5 to 4.0 replace SpeedSlider
            // and restart speech on commit, using the same visibility rules.
            if (!(model != null && (yateIsPlayingState == null || yateIsPlayingState.value))) {
                FormSliderRow(
                    title = stringResource(R.string.StandardSpeed_Header),
                    min = 0.5,
                    max = 4.0,
                    dataStoreKey = PreferenceKeys.STANDARD_SPEED,
                    defaultValue = if (Common.isScreenReaderActive(context)) 1.4 else 1.1,
                    onValueCommitted = remember(onSpeedChanged) { { _: Double -> onSpeedChanged() } }
                )
            }
            if (!(model != null && (yateIsPlayingState == null || !yateIsPlayingState.value))) {
                FormSliderRow(
                    title = stringResource(R.string.HighSpeed_Header),
                    min = 0.5,
                    max = 4.0,
                    dataStoreKey = PreferenceKeys.HIGH_SPEED,
                    defaultValue = if (Common.isScreenReaderActive(context)) 2.1 else 1.7,
                    onValueCommitted = remember(onSpeedChanged) { { _: Double -> onSpeedChanged() } }
                )
            }
        }
        // Pitch spans -99 to 99 with tick marks and passes no default value.
        FormSliderRow(
            title = stringResource(R.string.VoicePitch_Header),
            min = -99.0,
            max = 99.0,
            showTickMarks = true,
            dataStoreKey = PreferenceKeys.VOICE_PITCH,
            onValueCommitted = remember(onPitchChanged) { { _: Double -> onPitchChanged() } }
        )
        // Volume commits reuse onSpeedChanged, so a volume change restarts speech the same way a
        // speed change does.
        FormSliderRow(
            title = stringResource(R.string.Volume_Header),
            min = 0.0,
            max = 100.0,
            dataStoreKey = PreferenceKeys.VOLUME,
            defaultValue = 100.0,
            onValueCommitted = remember(onSpeedChanged) { { _: Double -> onSpeedChanged() } }
        )
        // Options and values pair by position, with values in seconds: the 15-minute entry maps to
        // 900 and Off to 0.
        FormPickerRow(
            title = stringResource(R.string.SleepTimer_Header),
            preferenceKey = PreferenceKeys.SLEEP_TIMER,
            options = listOf(
                stringResource(R.string.Off),
                "15" + Common.getSpace() + stringResource(R.string.Minutes) + Common.getSpace() +
                    "-" + Common.getSpace() + stringResource(R.string.OneTime),
                "30" + Common.getSpace() + stringResource(R.string.Minutes),
                "60" + Common.getSpace() + stringResource(R.string.Minutes),
                "120" + Common.getSpace() + stringResource(R.string.Minutes)
            ),
            values = listOf(0, 900, 1800, 3600, 7200)
        )
        ListItem(
            title = stringResource(R.string.advancedspeechstyle),
            onClick = remember(navController) { navigateAction(navController, NavRoutes.ADVANCED_SPEECH_STYLE) }
        )
        ListItem(
            title = stringResource(R.string.More_Content),
            onClick = remember(navController) { navigateAction(navController, NavRoutes.MORE_SPEECH) }
        )
    }
}
