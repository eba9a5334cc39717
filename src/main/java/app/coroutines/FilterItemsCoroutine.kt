/*
 * Keeps the items that pass every enabled filter, reading all filter settings from one positional
 * argument array, and emits the kept items once. The array holds the item list at 0, the folder
 * scope at 1, the filter text at 2, the multi-chapter flag at 3, the comment-or-bookmark flag at
 * 4, the favorites flag at 5 and the author text at 6. FilterItemsCoroutine wraps the function so
 * it can be passed where a suspend function of a collector and an argument array is expected.
 */
package app.coroutines

import com.belnovo.brilatec.FolderScope as SearchScope
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun filterItems(container: ItemsContainer, flow: FlowCollector<List<Item>>, args: Array<Any?>) {
    val data = args[0] as List<Item>
    val result = mutableListOf<Item>()

    for (item in data) {
        // The favorites flag is checked first, so non-favorites skip the database checks below.
        if ((args[5] as Boolean) && (!item.isFavorite)) continue
        val filterText = args[2] as String;
        // The title check runs only when the text is non-empty and the scope is not ALL_FOLDERS.
        if (filterText.isNotEmpty() && (args[1] as SearchScope) != SearchScope.ALL_FOLDERS) {
            if (!container.containsAllWords(item.title)) continue
        }
        val filterAuthorText = args[6] as String;
        if (filterAuthorText.isNotEmpty()) {
            // A non-ContentItem gives a null author, so it is always dropped while an author
            // filter is set.
            if ((item as? ContentItem)?.author != filterAuthorText) continue
        }
        if (args[3] as Boolean) {
            if (item !is ArticleItem) continue
            if (!container.chapterDao.hasMultipleChapters(item.uuid)) continue
        }
        if ((args[4] as Boolean)) {
            // Either a comment chapter or a bookmark is enough to keep the item.
            if (!container.commentDao.hasChapters(item.uuid) &&
                !container.bookmarkDao.exists(item.uuid)
            ) continue
        }
        result.add(item)
    }

    // The list is emitted even when empty.
    flow.emit(result)
}

/**
 * filterItems as the transform of a combined flow: the combined values arrive in the order
 * filterItems reads them. [completion] is always null.
 */
class FilterItemsCoroutine(
    private val container: ItemsContainer,
    private val completion: Any?,
) : suspend (FlowCollector<Any?>, Array<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, args: Array<Any?>) {
        filterItems(container, collector, args)
    }
}
