package app.brilatec.startup

import androidx.datastore.preferences.core.edit
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.viewmodels.VoicesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

/**
 * Multiselect on-off. Restores "One voice per language" when disabled
 */
class ToggleMultiSelectCoroutine(private val viewModel: VoicesViewModel){
    /**
     * The toggle is written to the DataStore on the IO dispatcher before the selection is trimmed.
     */
    suspend operator fun invoke() {
        viewModel._multiSelect.value = !viewModel._multiSelect.value
        val key = PreferenceKeys.MULTI_SELECT
        val value = viewModel._multiSelect.value
        val store = DataStoreProvider.getDataStore(viewModel.context)
        withContext(Dispatchers.IO) {
            store.edit { it[key] = value }
        }
        //Si è disattivato multi-select: se ne era attivo almeno uno, ne conserva uno solo (il primo) per lingua
        if (!viewModel._multiSelect.value && viewModel._selectedVoices.value.isNotEmpty()) {
            // Only voices that are still in the filtered list are mapped; selected ids not found
            // there are dropped by mapNotNull.
            val voiceMap = viewModel._filteredVoices.associateBy { it.identifier }

            // Get the list of selected voices
            val selectedVoiceList = viewModel._selectedVoices.value.mapNotNull { voiceMap[it] }

            // Groups by the language part only, so "en-US" and "en-GB" fall into one group.
            val groupedByLanguage = selectedVoiceList.groupBy { voice ->
                Locale.forLanguageTag(voice.language).language
            }

            // Keeps the first voice of each group in the order of the selection, for example
            // [en-US, en-GB, fr-FR] gives [en-US, fr-FR].
            val newSelectedVoices = groupedByLanguage.mapNotNull { (_, voices) ->
                voices.firstOrNull()?.identifier
            }

            //Update selectedVoices
            viewModel._selectedVoices.value = newSelectedVoices
            AppPrefs.saveVoiceIds(viewModel._selectedVoices.value, viewModel.context)
            // Runs after the ids are saved, so the title reflects the trimmed selection.
            viewModel.setPrefTitle()
        }
    }
}
