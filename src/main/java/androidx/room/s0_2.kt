package androidx.room

import androidx.compose.runtime.State
import app.article.ArticleLoader
import com.belnovo.brilatec.data.model.ContentItem
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies started from several places, chosen by [kind]; [completion] is always null,
 * each body is started fresh. Kind 2 (first: the ArticleLoader, second: a site) answers the
 * Cookie header kept for that site, or null. Kind 13 (first: the items view model, second: an
 * item) stars or unstars the item and redraws the list. Kind 25 (first: the player's view model,
 * second: the state of the item to play) makes that item the player's current one and plays it.
 */
class s0_2<R>(
    private val first: Any?,
    private val second: Any?,
    private val completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> R {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): R = when (kind) {
        13 -> {
            val container = first as ItemsContainer
            container.toggleFavorite(second as Item)
            // The redraw follows the toggle, so the list shows the new state.
            container.triggerRecompose()
            Unit as R
        }
        25 -> {
            val document = (first as PlayerViewModel).document
            val item = (second as State<Item?>).value as? ContentItem
            // Opening is skipped when the item is already current. play runs even when the state
            // holds null or an item that isn't content.
            if (item != null && document.currentItem.value?.uuid != item.uuid) document.open(item)
            document.play()
            Unit as R
        }
        else -> {
            val loader = first as ArticleLoader
            // With no cookie kept for the site the result is null, which the cast passes through
            // as R.
            loader.prefs.getCookie(second as String)?.cookieHeader as R
        }
    }
}
