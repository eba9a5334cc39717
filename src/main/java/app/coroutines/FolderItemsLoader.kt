/*
 * Helpers for the move-to-folder view model: they mark which feeds are already chosen, join two
 * name lists, and pick which folder flow to observe.
 */
package app.coroutines

import com.belnovo.brilatec.Section
import com.belnovo.brilatec.data.model.FeedItem
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.viewmodels.items.MoveToSCFolderViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

fun MoveToSCFolderViewModel.filterFeedsByUrl(
    feeds: List<FeedItem>,
    urls: List<String>
): List<Pair<FeedItem, Boolean>> {
    // Each feed keeps its place and is paired with true only if its url appears in urls.
    return feeds.map { it to (it.url in urls) }
}

fun MoveToSCFolderViewModel.combineLists(
    folders: List<String>,
    imports: List<String>
): List<String> {
    // Imports come first: imports [a] and folders [b] give [a, b]; duplicates are kept.
    return imports + folders
}

suspend fun MoveToSCFolderViewModel.loadFolderItems(
    item: FolderItem?
): Flow<List<FolderItem>> {
    return if (item != null) {
        folderItemDao.findByUuid(item.uuid).distinctUntilChanged()
    } else {
        // With no item, the section picks the flags; any other section passes false for both.
        val includeHeadline = _section.value == Section.HEADLINES
        val includeArchive = _section.value == Section.ARCHIVE
        folderItemDao.getFoldersForSection(includeHeadline, includeArchive)
    }
}
