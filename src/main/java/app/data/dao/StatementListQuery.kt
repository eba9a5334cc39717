/*
 * Fits the Function1 shape, so it can be passed wherever a block taking a connection and returning
 * headlines is expected. Both variant branches prepare, bind, step and close in that order, and no
 * statement or list survives between calls. The result is an empty list when no row matches.
 */
package app.data.dao

import androidx.room.RoomRawQuery as p_2
import com.belnovo.brilatec.data.model.HeadlineItem
import androidx.sqlite.SQLiteStatement as Cursor2
import androidx.sqlite.SQLiteConnection as DbConnection

/**
 * Runs [sql], lets [binder] bind the statement's arguments and maps every row with [mapper].
 */
class StatementListQuery(
    private val sql: String,
    private val binder: p_2,
    private val mapper: HeadlineDaoImpl,
    private val variant: Int,
) : Function1<DbConnection, List<HeadlineItem>> {
    override fun invoke(_connection: DbConnection): List<HeadlineItem> = when (variant) {
  0 -> {
    val _stmt: Cursor2 = _connection.prepare(sql)
    try {
      // Binding has to happen after prepare and before the first step. The function from
      // getBindingFunction receives the statement itself and fills its placeholders.
      binder.getBindingFunction().invoke(_stmt)
      val _result: MutableList<HeadlineItem> = mutableListOf()
      while (_stmt.step()) {
        _result.add(mapper.readHeadlineItem(_stmt))
      }
      _result
    } finally {
      _stmt.close()
    }
  }
  else -> {
    val _stmt: Cursor2 = _connection.prepare(sql)
    try {
      binder.getBindingFunction().invoke(_stmt)
      val _result_1: MutableList<HeadlineItem> = mutableListOf()
      while (_stmt.step()) {
        _result_1.add(mapper.readHeadlineItem(_stmt))
      }
      _result_1
    } finally {
      _stmt.close()
    }
  }
}
}
