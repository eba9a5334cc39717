package app.coroutines

import com.belnovo.brilatec.Common
import com.belnovo.brilatec.data.model.FeedItem
import com.belnovo.brilatec.data.model.Root
import com.belnovo.brilatec.viewmodels.items.PopularSitesViewModel

suspend fun PopularSitesViewModel.loadFeedsByLanguage(root: Root) {
    // substring(0, 2) below throws if any code is shorter than two characters.
    val codes: List<String> = Common.getPreferredLanguages(languageCodeDao, context).map { it.code }

    // Feeds without a language count as English; a code also matches its two-letter base language.
    val feeds: List<FeedItem> = codes.distinct().fold(listOf()) { acc: List<FeedItem>, code: String ->
        root.feeds.feedList.filter {
            (it.language ?: "en") == code ||
                    (it.language ?: "en") == code.substring(0, 2)
        }.sortedBy { it.url } + acc
    }
    // Each later code's matches are prepended, so the last distinct code's feeds come first; a
    // feed matching two codes appears twice.
    _jsonItems.emit(feeds)
}
