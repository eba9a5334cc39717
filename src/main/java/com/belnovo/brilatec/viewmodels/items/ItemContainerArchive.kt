package com.belnovo.brilatec.viewmodels.items

import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.DataStoreProvider
import com.belnovo.brilatec.data.model.ArticleItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Moves the articles that were read to the end from "now speaking" into the library.
 */
class ItemContainerArchive(
    private val scope: CoroutineScope,
    private val articleItems: Flow<List<ArticleItem>>,
    private val container: ItemsContainer,
) {
    /**
     * Archives, on [scope], the read articles of the container's list as the auto-archive setting
     * says: 0 every read article, 1 only articles from the web, -1 none. Nothing is archived
     * while the playlist mode is off (-1), as the setting then doesn't apply.
     */
    fun archiveReadItems(): Job = scope.launch {
        val store = DataStoreProvider.dataStore(container.context)
        // Unset, the mode is 1: only articles from the web are archived.
        val mode = AppPrefs.readIntPref(PreferenceKeys.autoOld, 1, store)
        if (mode == -1 || AppPrefs.readIntPref(PreferenceKeys.playlistMode, 1, store) == -1) return@launch
        // first() takes the list as it stands; later changes to it aren't followed.
        val read = articleItems.first().filter {
            // Articles already archived or deleted are left out, so they aren't archived again.
            it.isRead && !it.isArchived && !it.isDeletedSC && (mode == 0 || it.webLink != null)
        }
        container.archiveItems(read)
    }
}
