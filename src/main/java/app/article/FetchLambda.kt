package app.article

import da.ParsedArticle
import kotlinx.coroutines.CoroutineScope
import typing.ArticleMapper

/**
 * Loads the request in the loader's web view and answers the extracted article, or the failure;
 * runs on the main thread, as the web view needs. [completion] is always null.
 */
class FetchLambda(
    private val loader: ArticleLoader,
    private val request: ArticleMapper,
    private val completion: Any?,
) : suspend (CoroutineScope) -> Result<ParsedArticle> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope): Result<ParsedArticle> =
        try {
            // A thrown Exception becomes a failed Result. A Result that loadPage returns, failed
            // or not, passes through as is.
            loader.loadPage(request)
        } catch (e: Exception) {
            Result.failure(e)
        }
}
