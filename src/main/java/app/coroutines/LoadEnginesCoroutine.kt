/*
 * Sets up a new TtsManager on the view model and checks that a speech engine is usable. It then
 * publishes the installed engines sorted by label, restores the saved engine choice from
 * DataStore, and loads voices for the item. If no engine is usable, it shows the NoVoices alert
 * and returns without loading voices. It also returns without loading voices when the engine list
 * cannot be read.
 */
package app.coroutines

import androidx.datastore.preferences.core.emptyPreferences
import app.cytaren.SCEngineInfo as EngineInfo
import app.settings.PreferenceKeys
import app.tts.TtsManager
import ui.helpers.AlertState
import com.belnovo.brilatec.R
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.dataStore
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

internal suspend fun loadEngines(race: ExportAudioFilesViewModel, itemMinimal: ArticleItem) {
    // Each call replaces any earlier manager on the view model.
    race.localTtsEngine = TtsManager(race.document, race.appScope, race.context)
    val engine = race.localTtsEngine ?: return

    if (!engine.ready)
    {
        // The availability check runs only when the engine is not ready yet.
        if (!engine.checkAvailable(false, "com.google.android.tts", true))
        {
            race.setAlert(
                AlertState(
                    race.context.getString(R.string.Error),
                    race.context.getString(R.string.NoVoices)
                )
            )
            return
        }
    }

    // Labels are compared ignoring case, so "beta" and "Alpha" sort as Alpha, beta. A null tts or
    // engine list returns before anything is published.
    val engines = engine.tts?.engines?.map {
        EngineInfo(it.label,it.name)
    }?.sortedWith { first, second -> first.title.compareTo(second.title, ignoreCase = true) }?.toMutableList() ?: return

    race.engines.value =  engines

    val defaultEngine = "com.google.android.tts"
    // Unreadable preferences fall back to the default engine.
    val selectedEngineIdentifier = race.context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { it[PreferenceKeys.SELECTED_ENGINE] ?: defaultEngine }
        .flowOn(Dispatchers.IO).first()

    // A saved network engine is not restored as the selection.
    if (selectedEngineIdentifier != "com.google.android.tts.network"){
        // The index is taken in the sorted list, matching the saved identifier against each
        // engine's name.
        val selectedEngineIndex = race.engines.value.indexOfFirst {
                v -> v.identifier == selectedEngineIdentifier
        }

        // If the identifier is not found, the index is -1, so the earlier selection stays and no
        // engine switch is made.
        if (selectedEngineIndex >= 0)
        {
            race.selectedEngineIndex.intValue = selectedEngineIndex
            engine.checkAvailable(true, selectedEngineIdentifier)
        }
    }

    // This line is also reached when the saved engine is the network engine or is missing.
    race.getVoices(itemMinimal)
}
