package androidx.room

import app.article.ArticleLoader
import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine bodies started from several places, chosen by [kind]; [completion] is always null,
 * each body is started fresh. Kind 2 (first: the ArticleLoader, second: a site) answers the
 * Cookie header kept for that site, or null.
 */
class s0_2<R>(
    private val first: Any?,
    private val second: Any?,
    private val completion: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> R {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): R = when (kind) {
        else -> {
            val loader = first as ArticleLoader
            loader.prefs.getCookie(second as String)?.cookieHeader as R
        }
    }
}
