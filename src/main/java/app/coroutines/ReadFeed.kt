package app.coroutines

import app.article2.CookieLoader
import app.feed.Feed
import app.importer2.AppActionCoroutine
import app.importing.ItemsService
import app.post.ParseContext
import com.belnovo.brilatec.data.model.HeadlineItem
import java.time.LocalDateTime
import kotlinx.coroutines.coroutineScope

/**
 * Reads the feed that a headline source subscribes to: fetches its address, parses it with the
 * feed parser (AppActionCoroutine kind 6, RSS, Atom or RDF) and stores the source under the feed's
 * title with the time it was read. A failed fetch or parse is counted in webFailureCount and gives
 * null.
 */
suspend fun ItemsService.readFeed(item: HeadlineItem, loader: CookieLoader): Feed? {
    val feed = try {
        loader.fetch(item.webLink).use { response ->
            if (!response.isSuccessful) throw IllegalStateException("HTTP ${response.code}")
            // use closes the response afterwards, so the body must be read completely inside this
            // block.
            coroutineScope { AppActionCoroutine(6, ParseContext(response.body.byteStream()), null).run(this) } as Feed
        }
    } catch (e: Exception) {
        null
    }
    if (feed == null) {
        // Failures accumulate until a read succeeds, which resets the count to 0.
        item.webFailureCount++
    } else {
        // A blank feed title keeps the source's current title.
        feed.title?.takeIf { it.isNotBlank() }?.let { item.title = it }
        item.feedDate = LocalDateTime.now()
        item.webFailureCount = 0
    }
    updateItem(item)
    return feed
}
