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

import components.FormPickerRow
import app.settings.forms.FormSliderRow
import app.settings.forms.ListItem

import kotlinx.coroutines.launch

import app.settings.AppPrefs
import app.settings.PreferenceKeys

import x3.m_2

/**
 * Settings screen for voice, speed, pitch, volume and sleep timer. Pass a model while a document
 * is open so edits restart its speech and speed rows follow the current mode.
 */
@Composable
fun SpeechSettingsView(
    navController: m_2,
    modifier: Modifier = Modifier,
    model: PlayerViewModel? = null
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Null when there is no model or document; the visibility checks treat that as "document open,
    // mode unknown".
    val yateIsPlayingState: State<Boolean>? = model?.document?.yateIsPlaying?.collectAsStateWithLifecycle()
    // Falls back to the localized Random label when no voice has been saved.
    val savedVoice = AppPrefs.getStringPreference(PreferenceKeys.SELECTED_VOICE, stringResource(R.string.Random))
    // Remembered per scope and model so the slider callbacks keep a stable identity across
    // recompositions.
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
            label = stringResource(R.string.Voices_Label),
            trailing = savedVoice.value,
            onNavigate = remember(navController) { navigateAction(navController, NavRoutes.VOICES) }
        )
        // With a document open, only the slider of the currently active speed mode is shown
        if (!Common.isScreenReaderActive(context)) {
            // Standard speed shows when no document is open, or when the playing flag is readable
            // and false; a null flag state hides it.
            if (!(model != null && (yateIsPlayingState == null || yateIsPlayingState.value))) {
                SpeedSlider(
                    label = stringResource(R.string.StandardSpeed_Header),
                    settingPrefKey = PreferenceKeys.STANDARD_SPEED,
                    minimumvalue = if (Common.isScreenReaderActive(context)) 1.4 else 1.1,
                    model = model
                )
            }
            // High speed shows when no document is open, or when the playing flag is readable and
            // true, so with a document at most one speed row appears.
            if (!(model != null && (yateIsPlayingState == null || !yateIsPlayingState.value))) {
                SpeedSlider(
                    label = stringResource(R.string.HighSpeed_Header),
                    settingPrefKey = PreferenceKeys.HIGH_SPEED,
                    minimumvalue = if (Common.isScreenReaderActive(context)) 2.1 else 1.7,
                    upperlimit = true,
                    model = model
                )
            }
        } else {
            if (!(model != null && (yateIsPlayingState == null || yateIsPlayingState.value))) {
                FormSliderRow(
                    label = stringResource(R.string.StandardSpeed_Header),
                    minimumvalue = 0.5,
                    maximumvalue = 4.0,
                    settingPrefKey = PreferenceKeys.STANDARD_SPEED,
                    connecteddouble = if (Common.isScreenReaderActive(context)) 1.4 else 1.1,
                    onChange = remember(onSpeedChanged) { { _: Double -> onSpeedChanged() } }
                )
            }
            if (!(model != null && (yateIsPlayingState == null || !yateIsPlayingState.value))) {
                FormSliderRow(
                    label = stringResource(R.string.HighSpeed_Header),
                    minimumvalue = 0.5,
                    maximumvalue = 4.0,
                    settingPrefKey = PreferenceKeys.HIGH_SPEED,
                    connecteddouble = if (Common.isScreenReaderActive(context)) 2.1 else 1.7,
                    onChange = remember(onSpeedChanged) { { _: Double -> onSpeedChanged() } }
                )
            }
        }
        // Pitch runs from -99 to 99 on picker steps; any change restarts speech the same way a
        // speed change does.
        FormSliderRow(
            label = stringResource(R.string.VoicePitch_Header),
            minimumvalue = -99.0,
            maximumvalue = 99.0,
            usePickerSteps = true,
            settingPrefKey = PreferenceKeys.VOICE_PITCH,
            onChange = remember(onPitchChanged) { { _: Double -> onPitchChanged() } }
        )
        // Volume reuses the speed callback, so any volume change also restarts speech.
        FormSliderRow(
            label = stringResource(R.string.Volume_Header),
            minimumvalue = 0.0,
            maximumvalue = 100.0,
            settingPrefKey = PreferenceKeys.VOLUME,
            connecteddouble = 100.0,
            onChange = remember(onSpeedChanged) { { _: Double -> onSpeedChanged() } }
        )
        FormPickerRow<Int>(
            label = stringResource(R.string.SleepTimer_Header),
            settingPrefKey = PreferenceKeys.SLEEP_TIMER,
            values = listOf(
                stringResource(R.string.Off),
                "15" + Common.space + stringResource(R.string.Minutes) + Common.space +
                    "-" + Common.space + stringResource(R.string.OneTime),
                "30" + Common.space + stringResource(R.string.Minutes),
                "60" + Common.space + stringResource(R.string.Minutes),
                "120" + Common.space + stringResource(R.string.Minutes)
            ),
            ints = listOf(0, 900, 1800, 3600, 7200)
        )
        ListItem(
            label = stringResource(R.string.advancedspeechstyle),
            onNavigate = remember(navController) { navigateAction(navController, NavRoutes.ADVANCED_SPEECH_STYLE) }
        )
        ListItem(
            label = stringResource(R.string.More_Content),
            onNavigate = remember(navController) { navigateAction(navController, NavRoutes.MORE_SPEECH) }
        )
    }
}
