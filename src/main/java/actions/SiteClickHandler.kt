package actions

import androidx.lifecycle.viewModelScope
import app.coroutines.readFeed
import app.coroutines.saveHeadlineItem
import com.belnovo.brilatec.data.model.FeedItem
import com.belnovo.brilatec.data.model.HeadlineItem
import com.belnovo.brilatec.viewmodels.items.PopularSitesViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * A tap on a popular source: one not yet [selected] is added to the headlines under its name and
 * its feed is read (then it bears the feed's title); one already there is removed.
 */
class SiteClickHandler(
    private val viewModel: PopularSitesViewModel,
    private val feedItem: FeedItem,
    private val selected: Boolean,
) : () -> Unit {
    override fun invoke() {
        // Runs on the IO dispatcher, so the headline reads and writes stay off the main thread.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            if (selected) {
                // Only the current snapshot of headlines is taken, and every headline whose link
                // equals the source's url gets mode 1, not just the first.
                viewModel.headlines.first().filter { it.webLink == feedItem.url }
                    .forEach { viewModel.saveHeadlineItem(1, it) }
            } else {
                // A source without a language is saved as "en".
                val item = HeadlineItem(
                    language = feedItem.language ?: "en",
                    title = feedItem.name,
                    author = "",
                    imagePath = feedItem.image,
                    webLink = feedItem.url,
                    parentFolderId = viewModel.folderId,
                )
                // Saved before its feed is read, so the headline exists under the source's name
                // while the read runs.
                viewModel.saveHeadlineItem(0, item)
                viewModel.itemsService.readFeed(item, viewModel.loader.get())
            }
        }
    }
}
