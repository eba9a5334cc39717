/*
 * Saves or removes a headline in the database by an action code: 0 inserts, any other value
 * deletes.
 */
package app.coroutines

import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.viewmodels.items.PopularSitesViewModel

suspend fun PopularSitesViewModel.saveHeadlineItem(
    action: Int,
    item: HeadlineItem
) {
    when (action) {
        0 -> headlineItemDao.insertHeadline(item)
        else -> headlineItemDao.deleteHeadline(item)
    }
}
