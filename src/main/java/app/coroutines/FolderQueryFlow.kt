/*
 * Builds a query from the folder scope and observes the folder list it yields, skipping emissions
 * equal to the previous list.
 */
package app.coroutines

import com.belnovo.brilatec.FolderScope as FolderQueryState
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged

fun ItemsContainer.folderQueryFlow(query: FolderQueryState): Flow<List<FolderItem>> {
    val sqlQuery = buildFolderQuery(query)
    return folderItemDao.observeRaw(sqlQuery).distinctUntilChanged()
}
