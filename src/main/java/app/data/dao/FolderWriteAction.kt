/*
 * Runs one folder write on the connection from FolderDao's performSuspending: kind 0 inserts, 1
 * updates, any other value deletes, then returns Unit.
 */
package app.data.dao

import com.belnovo.brilatec.data.model.FolderItem
import androidx.sqlite.SQLiteConnection as a_2

class FolderWriteAction(
    val dao: FolderDao,
    val item: FolderItem,
    val writeKind: Int
) : Function1<a_2, Any?> {
    override fun invoke(_connection: a_2): Any? {
        when (writeKind) {
            0 -> dao.insertAdapter.insert(_connection, item)
            1 -> dao.updateAdapter.handle(_connection, item)
            else -> dao.deleteAdapter.handle(_connection, item)
        }
        return Unit
    }
}
