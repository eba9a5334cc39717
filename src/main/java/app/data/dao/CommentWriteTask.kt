/*
 * Runs one comment write on a connection. Kind 0 deletes, kind 1 updates, and any other kind
 * inserts. It always returns Unit.
 */
package app.data.dao

import androidx.sqlite.SQLiteConnection as DbConnection
import com.belnovo.brilatec.data.model.Comment

class CommentWriteTask(val owner: CommentDaoImpl, val comment: Comment, val kind: Int) : (DbConnection) -> Any? {

    override fun invoke(connection: DbConnection): Any? {
        when (kind) {
            0 -> owner.deleteAdapter.handle(connection, comment)
            1 -> owner.updateAdapter.handle(connection, comment)
            else -> owner.commentAdapter.insert(connection, comment)
        }
        return Unit
    }
}
