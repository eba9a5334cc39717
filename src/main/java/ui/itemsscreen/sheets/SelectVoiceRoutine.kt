package ui.itemsscreen.sheets

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel

internal suspend fun SelectVoiceRoutine(viewModel: ExportAudioFilesViewModel, it: Int, context: Context){
    viewModel.selectedVoiceIndex.intValue = it
    // The index is stored before the voice lookup, so an index outside voices is already set when
    // the lookup throws.
    val voice = viewModel.voices.value[it].name
    // The voice name is saved under EXPORT_VOICE, the key the sheet restores the voice from.
    AppPrefs.saveStringPref(PreferenceKeys.EXPORT_VOICE, voice, context )
}
