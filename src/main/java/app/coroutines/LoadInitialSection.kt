/*
 * Restores the section shown at startup from stored preferences, then sets the sort type and
 * starts observing loading for that section.
 */
package app.coroutines

import androidx.datastore.preferences.core.emptyPreferences
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.dataStore
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import app.tasks.viewmodel.SettingsTab as ArchiveDestination
import app.tasks.viewmodel.contentStrings as ArticlesDestination
import app.tasks.viewmodel.IconKeys as HeadlinesDestination
import app.settings.PreferenceKeys

suspend fun ItemsContainer.loadInitialSection() {

    // A failed read is replaced by empty preferences, so a missing or unreadable value falls back
    // to the articles title; the read runs on the IO dispatcher and takes only the first value.
    val savedSection = context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { it[PreferenceKeys.SELECTED_SECTION] ?: ArticlesDestination.title }
        .flowOn(Dispatchers.IO)
        .first()

    // A stored title that matches none of the three destinations opens the recycle bin.
    val section = when (savedSection) {
        HeadlinesDestination.title -> Section.HEADLINES
        ArticlesDestination.title -> Section.ARTICLES
        ArchiveDestination.title -> Section.ARCHIVE
        else -> Section.RECYCLE
    }

    // The section is written first, then the sort type is set for that section before loading is
    // observed.
    _section.value = section
    setInitialSortType(section)
    observeLoading()
}
