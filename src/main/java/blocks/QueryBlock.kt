package blocks

import androidx.room.RoomRawQuery
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.data.dao.ArticleDaoImpl
import com.belnovo.brilatec.data.model.ArticleItem

/**
 * Runs a raw query on one connection (kind 3: articles): [sql] is prepared, [query] binds its
 * arguments, and every row is read with the DAO's readArticleItem.
 */
class QueryBlock(
    private val sql: String,
    private val query: RoomRawQuery,
    private val dao: ArticleDaoImpl,
    private val kind: Int,
) : Function1<SQLiteConnection, List<ArticleItem>> {
    override fun invoke(_connection: SQLiteConnection): List<ArticleItem> {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            query.getBindingFunction().invoke(_stmt)
            val _result: MutableList<ArticleItem> = mutableListOf()
            while (_stmt.step()) {
                _result.add(dao.readArticleItem(_stmt))
            }
            return _result
        } finally {
            _stmt.close()
        }
    }
}
