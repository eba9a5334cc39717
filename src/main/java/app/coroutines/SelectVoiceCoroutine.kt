/*
 * Loads the voices the item can use and restores the saved voice choice, once loadEngines has
 * stored a TTS manager on the view model. When the engine is ready, it keeps only voices that need
 * no network and whose locale language equals the item's language. It sorts them by name, ignoring
 * case, publishes them, and selects the saved voice by name. When the engine is not ready, it runs
 * the availability check instead and shows the NoVoices alert if that fails.
 */
package app.coroutines

import androidx.datastore.preferences.core.emptyPreferences
import app.settings.PreferenceKeys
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

internal suspend fun selectVoice(
    race: ExportAudioFilesViewModel, itemMinimal: ArticleItem
) {
    // Without a manager from loadEngines, nothing happens.
    val engine = race.localTtsEngine ?: return
    if (engine.ready)
    {
        // For an item language of "en", the en-US and en-GB offline voices stay, and voices that
        // need the network are dropped.
        val voices = engine.tts?.voices?.toList()?.filter {
            !it.isNetworkConnectionRequired
        }?.filter {
            itemMinimal.language == it.locale.language
        }?.sortedWith { first, second -> first.name.compareTo(second.name, ignoreCase = true) } ?: return

        race.voices.value = voices

        // Unreadable preferences fall back to the default value.
        val selectedVoiceIdentifier = race.context.dataStore.data
            .catch { emit(emptyPreferences()) }
            .map { it[PreferenceKeys.SELECTED_VOICE] ?: "com.google.android.tts" }
            .flowOn(Dispatchers.IO).first()

        val selectedVoiceIndex = voices.indexOfFirst {
                v -> v.name == selectedVoiceIdentifier
        }
        // When no voice has the saved name, the earlier selected index stays as it was.
        if (selectedVoiceIndex >= 0)
        {
            race.selectedVoiceIndex.intValue = selectedVoiceIndex
        }
    }
    else
    {
        // In this branch, the published voice list is not changed.
        if (!engine.checkAvailable(true))
        {
            race.setAlert(
                AlertState(
                    race.context.getString(R.string.Error),
                    race.context.getString(R.string.NoVoices)
                )
            )
        }
    }
}
