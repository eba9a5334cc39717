package app.article

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock

/**
 * Frees the loader's web view memory on the main thread: with [forceRecreation] the view is
 * destroyed and made anew for the next page, otherwise it drops its page and caches.
 * [completion] is always null.
 */
class RefreshLambda(
    private val loader: ArticleLoader,
    private val forceRecreation: Boolean,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The lock keeps this step from interleaving with other work done under the loader's lock;
        // a loader with no view has nothing to free.
        loader.lock.withLock {
            val view = loader.webView ?: return@withLock
            if (forceRecreation) {
                view.destroy()
                // Cleared so the next page makes a new view instead of reusing the destroyed one.
                loader.webView = null
            } else {
                view.stopLoading()
                // The blank page replaces the old page, and then the history and cache are
                // cleared.
                view.loadUrl("about:blank")
                view.clearHistory()
                view.clearCache(false)
            }
        }
    }
}
