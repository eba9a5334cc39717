/*
 * Builds the bottom-sheet content that exports the first of the given article items as an audio
 * file. When the sheet first becomes visible, the view model loads engines for the item. The user
 * then picks an engine, a voice, speed, pitch and, on newer Android versions, compression, which
 * are read from and written to AppPrefs. The export button starts rendering through the view
 * model. While it runs, the settings are dimmed and a progress overlay is shown. When the model
 * reports completion, a system save dialog opens, and the chosen location goes back to the model
 * together with the dismiss callback.
 */
package ui.itemsscreen.sheets

import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AutoAwesome
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import ui.settings.speech.SpeedSlider
import ui.helpers.AnimatedVisibilityScale
import ui.helpers.SCAlert
import ui.helpers.SCTip
import app.settings.forms.FormPickerRowBase
import app.settings.forms.FormSliderRow
import app.settings.forms.FormSwitchRow
import app.settings.AppPrefs
import app.settings.DefaultVoiceSource
import app.settings.PreferenceKeys
import kotlinx.coroutines.flow.first

@ExperimentalMaterial3Api
@Composable
fun ExportAudioFileSheet(
    items: List<ArticleItem>,
    bottomSheetState: SheetState,
    onDismissRequest: () -> Unit,
    model: ExportAudioFilesViewModel = hiltViewModel()
) {

    // Only the first item is used, and first() throws NoSuchElementException when items is empty,
    // so callers must pass at least one item.
    val item = items.first()
    // Read here in composable scope because the semantics block further down is not composable and
    // cannot call stringResource; it becomes the content description of the progress overlay.
    val strExportToMP3 = stringResource(R.string.WaitingIndicator__using_Windows_UI_Xaml_Automation_AutomationProperties_Name)

    val speedRatio = AppPrefs.getSpeedRatio(false)
    val pitchRatio = AppPrefs.getDoublePreference(PreferenceKeys.EXPORT_PITCH)
    // This preference decides the save dialog's MIME type, the file extension and the switch
    // label, and it defaults to true.
    val aacEncoding by AppPrefs.getBooleanPreference(PreferenceKeys.COMPRESS_EXPORT, true)

    // With compression on, the document is created as "audio/mp4a-latm", otherwise as "audio/wav".
    // The result callback is remembered per model and dismiss callback, so the same lambda
    // instance is kept across recompositions.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.CreateDocument(if (aacEncoding) "audio/mp4a-latm" else "audio/wav"),
        onResult = remember(model, onDismissRequest) {
            { outPath ->
                model.onFileSelectionResult(outPath, onDismissRequest)
            }
        }
    )

    // Keyed on the sheet state object, not its visibility, so this runs once per sheet instance.
    // Engines load once the sheet shows: its content is composed while it is still hidden.
    LaunchedEffect(bottomSheetState) {
        if (snapshotFlow { bottomSheetState.isVisible }.first { it }) {
            model.loadEngines(item)
        }
    }

    val isCompleted by model.isCompleted
    // Keyed on the completion flag, so the effect restarts on every change of it, but it only
    // launches the dialog when the flag is true.
    LaunchedEffect(isCompleted) {
        if (model.isCompleted.value) {
            // Ask the user where to save the rendered audio
            val fileName = item.title + if (aacEncoding) ".m4a" else ".wav"
            launcher.launch(fileName)
        }
    }

    // A single flag that drives three things: dimming of the settings, the progress overlay, and
    // the swap between the export and cancel buttons.
    val isWorking by model.isWorking

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .padding(horizontal = 16.dp)
                ,
            text = stringResource(R.string.ExportAudioFile),
            style = MaterialTheme.typography.titleLarge
        )

        Text(
            modifier = Modifier
                .padding(bottom = 16.dp)
                .padding(horizontal = 16.dp)
            ,
            text = item.title,
            style = MaterialTheme.typography.bodyLarge,
            fontStyle = FontStyle.Italic,
            maxLines = 2
        )

        // The Box stacks the settings column and the progress overlay, so the overlay is centred
        // on top of the dimmed settings.
        Box(
            modifier = Modifier
                .padding(bottom = 16.dp)
        ) {
            // Settings are dimmed while an export is running
            Column (
                modifier = Modifier
                    .alpha(if (isWorking) 0.1f else 1f)
                ,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                SCTip(
                    stringResource(R.string.aitiptitle),
                    stringResource(R.string.aiexporttip),
                    DefaultVoiceSource.aiExportTipKey,
                    icon = Icons.Outlined.AutoAwesome,
                    dismissible = true
                )

                // The stored export voice id, held as state so the effect below can re-apply it.
                val selectedVoiceId = AppPrefs.getStringPreference(PreferenceKeys.EXPORT_VOICE)

                val voices = model.voices
                val context = LocalContext.current

                // Re-applies the stored export voice whenever the list of voices changes, so
                // the picker index follows the saved preference after engines load.
                LaunchedEffect(voices.value) {
                    model.selectVoice(selectedVoiceId.value)
                }

                // The engine picker appears only when more than one engine is loaded. Titles are
                // sorted case-insensitively, so "beta" and "Alpha" are shown as "Alpha", "beta",
                // and the selected index refers to that sorted list.
                AnimatedVisibilityScale (model.engines.value.size > 1) { // First check if we have multiple engines
                    FormPickerRowBase(
                        title = stringResource(R.string.Engine),
                        value = model.selectedEngineIndex.intValue,
                        onValueChange = remember(model, context, item) { { index ->
                            model.onEngineSelected(context, index, item)
                        }
                        },
                        options = model.engines.value.map { it.title }.sortedWith { first, second -> first.compareTo(second, ignoreCase = true) },
                        disabled = model.isWorking.value
                    )
                }

                // Voice names get the same case-insensitive sort. The picker is disabled while
                // exporting or while no voices are loaded.
                FormPickerRowBase(
                    title = stringResource(R.string.Voices_Label),
                    value = model.selectedVoiceIndex.intValue,
                    onValueChange = remember(model, context) { { index ->
                        model.onVoiceSelected(context, index)
                    }
                    },
                    options = model.voices.value.map { it.name }.sortedWith { first, second -> first.compareTo(second, ignoreCase = true) },
                    disabled = model.isWorking.value || model.voices.value.isEmpty()
                )

                // Writes to the VOICE_SPEED key and starts from the current speed ratio.
                SpeedSlider(
                    stringResource(R.string.Speed),
                    PreferenceKeys.VOICE_SPEED,
                    speedRatio.value,
                    disabled = model.isWorking.value
                )

                // Bounds run from -99 to 99 with zero in the middle. The slider reads and writes
                // EXPORT_PITCH.
                FormSliderRow(
                    stringResource(R.string.VoicePitch_Header),
                    -99.0,
                    99.0,
                    true,
                    dataStoreKey = PreferenceKeys.EXPORT_PITCH,
                    defaultValue = pitchRatio.value,
                    disabled = model.isWorking.value
                )

                // The compression switch exists only on API 31 (S) and above. On older versions
                // COMPRESS_EXPORT is not shown and keeps its stored value, which defaults to true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    FormSwitchRow(
                        stringResource(R.string.compressfile),
                        PreferenceKeys.COMPRESS_EXPORT,
                        description = if (aacEncoding) "M4A" else "WAV",
                        defaultValue = true,
                        disabled = model.isWorking.value
                    )
                }
            }

            // The overlay is composed only while working, so nothing sits over the settings when
            // idle.
            if (isWorking) {
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .semantics { contentDescription = strExportToMP3 },
                    verticalArrangement = Arrangement.Absolute.spacedBy(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // While compressing, an indeterminate spinner is shown. Otherwise a linear bar
                    // follows the model's progress fraction.
                    if (model.isCompressing.value) {
                        CircularProgressIndicator()
                    } else {
                        LinearProgressIndicator(progress = { model.progress.floatValue })
                    }
                    // Progress is shown as a truncated percentage; for example 0.427 × 100 = 42.7,
                    // which toInt() turns into "42%". During compression the label reads "M4A"
                    // instead.
                    Text(
                        text = if (!model.isCompressing.value) "${(model.progress.floatValue * 100).toInt()}%" else "M4A",
                        style = MaterialTheme.typography.labelMedium
                    )
                }
            }
        }

        Spacer(Modifier.height(16.dp))

        // The export button needs at least one loaded voice. Its onClick is remembered per model
        // and item.
        if (!isWorking) {
            Button(
                onClick = remember(model, item) { { model.exportAudio(item) } },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .widthIn(min = 100.dp)
                    .padding(bottom = 12.dp),
                enabled = model.voices.value.isNotEmpty()
            ) {
                Text(text = stringResource(R.string.ExportAudioFile))

            }
        } else {
            // While working, this button replaces the export button. Its click handler first calls
            // cancelExport on the model and then dismisses the sheet.
            Button(
                onClick = {
                    model.cancelExport()
                    onDismissRequest()
                },
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .widthIn(min = 100.dp)
                    .padding(bottom = 12.dp),
                enabled = false
            ) {
                Text(text = stringResource(android.R.string.cancel))

            }
        }
    }

    // Composed after the column, outside the dimmed settings layout, and handed the same view
    // model the sheet uses.
    SCAlert(model)
}
