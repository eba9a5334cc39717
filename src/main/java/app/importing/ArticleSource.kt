package app.importing

import app.article.ArticleLoader
import app.article.TextFormatter
import app.article2.CookieLoader
import app.coroutines.ItemsViewState
import com.belnovo.brilatec.data.model.ArticleItem

/**
 * Something that can be turned into an article: a web page, a file or a text. importArticle reads
 * it with the given services and saves the article.
 */
interface ArticleSource {
    /**
     * A null result means no article was produced; the sources shown here always return an article
     * or throw.
     */
    suspend fun importArticle(
        itemsService: ItemsService,
        itemsViewState: ItemsViewState,
        itemImporter: ItemImporter,
        cookieLoader: CookieLoader,
        articleLoader: ArticleLoader,
        textFormatter: TextFormatter,
    ): ArticleItem?
}
