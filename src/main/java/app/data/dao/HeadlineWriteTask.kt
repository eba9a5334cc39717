/*
 * Performs one write of a single HeadlineItem on the given connection. The integer selector picks
 * the delete adapter for 0, the insert adapter for 1, and statementPool for any other value.
 */
package app.data.dao

import com.belnovo.brilatec.data.model.HeadlineItem
import androidx.sqlite.SQLiteConnection as DbConnection

internal class HeadlineWriteTask(
  private val database: HeadlineDaoImpl,
  private val headline: HeadlineItem,
  private val kind: Int,
) : (DbConnection) -> Unit {
  override operator fun invoke(connection: DbConnection) {
    when(kind){
      0 -> {
        database.deleteAdapter.handle(connection, headline)
      }
      1 -> {
        database.insertAdapter.insert(connection, headline)
      }
      else -> {
        database.statementPool.handle(connection, headline)
      }
    }

  }
}
