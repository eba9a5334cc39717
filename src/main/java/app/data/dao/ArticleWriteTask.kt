/*
 * Performs one write of a single ArticleItem on the given SQLite connection, using either the
 * DAO's insert adapter or its update adapter, as chosen by an integer selector.
 */
package app.data.dao

import com.belnovo.brilatec.data.model.ArticleItem
import androidx.sqlite.SQLiteConnection as DbConnection

// kind 0 inserts the article, anything else updates it.
internal class ArticleWriteTask(
  private val database: ArticleDaoImpl,
  private val article: ArticleItem,
  private val kind: Int,
) : (DbConnection) -> Unit {
  override operator fun invoke(connection: DbConnection) {
    when(kind){
      0 -> {
        database.insertAdapter.insert(connection, article)
      }
      else ->     {
        database.updateAdapter.handle(connection, article)
      }
    }

  }
}
