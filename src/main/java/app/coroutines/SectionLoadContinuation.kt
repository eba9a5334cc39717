/*
 * Restores the view model's section and selection from the saved "SC_value" string. Its first line
 * names the section, and each later line is an id that resolves to a folder, article or headline.
 * Resolved items are selected in input order, and ids that match nothing are skipped.
 */
package app.coroutines

import app.data.dao.ArticleDaoImpl
import app.data.dao.FolderDao
import app.data.dao.HeadlineDaoImpl
import app.data.dao.HeadlineQueryTask
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import androidx.room.util.performSuspending
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.Section
import com.belnovo.brilatec.viewmodels.items.MoveToSCFolderViewModel

@Suppress("DEPRECATION")
internal suspend fun MoveToSCFolderViewModel.loadSection() {
    // A missing value gives [""], so the section is ARTICLES and no ids are looked up.
    val components = (savedStateHandle.get<String>("SC_value") ?: "").split("\n")
    val foundItems = mutableListOf<Any>()
    // For example, "archive\nA\nB" gives ARCHIVE and looks up ids A and B.
    val sec = when (components[0]) {
        "headlines" -> Section.HEADLINES
        "archive" -> Section.ARCHIVE
        else -> Section.ARTICLES
    }
    for (id in components.drop(1)) {
        // A matching folder takes precedence over items of the section
        try {
            val folderItem = (folderItemDao as FolderDao).findByUuid(id)
            if (folderItem != null) { foundItems.add(folderItem); continue }
        } catch (e: Exception) { e.printStackTrace() }
        if (sec == Section.ARTICLES || sec == Section.ARCHIVE) {
            try {
                (articleItemDao as ArticleDaoImpl).loadArticle(id)?.let { foundItems.add(it) }
            } catch (e: Exception) { e.printStackTrace() }
        } else if (sec == Section.HEADLINES) {
            try {
                // Headline lookups run a HeadlineQueryTask through Room's performSuspending
                // against the headline DAO's database.
                performSuspending(
                    (headlineItemDao as HeadlineDaoImpl).database, true,
                    false, HeadlineQueryTask(id, headlineItemDao, 1)
                )?.let { foundItems.add(it) }
            } catch (e: Exception) { e.printStackTrace() }
        }
    }
    setSection(sec); _selection.value = foundItems as List<com.belnovo.brilatec.data.model.Item>
    // When the isTopLevel preference is true, which is its default, the view model is set to not
    // top-level.
    val top = AppPrefs.readBooleanPref(
        PreferenceKeys.isTopLevel,
        true, DataStoreProvider.getDataStore(context)
    ); if (top) { setIsTopLevel(false) }
}
