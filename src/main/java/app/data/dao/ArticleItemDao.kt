package app.data.dao

import java.time.LocalDateTime
import androidx.sqlite.db.SupportSQLiteQuery
import com.belnovo.brilatec.data.model.ArticleItem
import kotlinx.coroutines.flow.Flow

/**
 * Access to the articles table; ArticleDaoImpl is the implementation the database hands out.
 */
interface ArticleItemDao {
    /**
     * Saves changes to an article that is already kept; new articles go through insertArticle
     * instead.
     */
    suspend fun updateArticle(item: ArticleItem)

    /**
     * The article with this uuid, or null when there is none.
     */
    suspend fun loadArticle(id: String): ArticleItem?

    /**
     * Runs [query] against the articles table and emits its rows again whenever that table
     * changes.
     */
    fun observeArticlesRaw(query: SupportSQLiteQuery): Flow<List<ArticleItem>>

    /**
     * Adds a new article's row.
     */
    suspend fun insertArticle(item: ArticleItem)

    /**
     * Deletes the article's row.
     */
    suspend fun deleteArticle(item: ArticleItem)

    /**
     * The article read most recently, or null when no article is kept.
     */
    suspend fun loadLastAccessed(): ArticleItem?

    /** Articles in the recycle bin since before [cutoff]. */
    suspend fun getOldArticleItems(cutoff: LocalDateTime): List<ArticleItem>

    /** Every article directly in the folder [folderId], deleted or not. */
    suspend fun getArticlesInFolder(folderId: String): List<ArticleItem>
}
