/*
 * Applies a text-to-speech engine chosen by list index: it persists the engine's title, records
 * the index, then calls setEngine to reconfigure for the item.
 */
package ui.itemsscreen.sheets

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel

internal suspend fun SelectEngineRoutine(viewModel: ExportAudioFilesViewModel, it: Int, context: Context, item: ArticleItem){
    // An index outside engines throws here, before anything is saved.
    val selectedEngine = viewModel.engines.value[it].title
    AppPrefs.saveStringPref(PreferenceKeys.TTS_KEY, selectedEngine, context)
    viewModel.selectedEngineIndex.intValue = it
    viewModel.setEngine(item)
}
