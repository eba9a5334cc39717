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
import navigation.ArchiveDestination
import navigation.ArticlesDestination
import navigation.HeadlinesDestination
import app.settings.PreferenceKeys

suspend fun ItemsContainer.loadInitialSection() {

    // A failed read of the store falls back to empty preferences, so the default Articles route is
    // used.
    val savedSection = context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { it[PreferenceKeys.SELECTED_SECTION] ?: ArticlesDestination.route }
        .flowOn(Dispatchers.IO)
        .first()

    // Any route not matched here, including an unknown saved value, opens the Recycle section.
    val section = when (savedSection) {
        HeadlinesDestination.route -> Section.HEADLINES
        ArticlesDestination.route -> Section.ARTICLES
        ArchiveDestination.route -> Section.ARCHIVE
        else -> Section.RECYCLE
    }

    // The section must be set before the sort type and loading observers, which depend on it.
    _section.value = section
    setInitialSortType(section)
    observeLoading()
}
