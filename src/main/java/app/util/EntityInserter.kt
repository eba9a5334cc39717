/*
 * Inserts single rows through an SQL statement and a binder that subclasses supply, and adds a
 * suspending await for Play services Tasks. The await reads a task that has already finished at
 * once. Otherwise it suspends until a completion listener resumes the coroutine with the task's
 * result, its exception or a cancellation.
 */
package app.util

import androidx.sqlite.SQLiteStatement as Cursor2
import androidx.sqlite.SQLiteConnection as DbConnection
import androidx.room.util.getLastInsertedRowId
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

abstract class EntityInserter<T> {

    abstract val sql: String
    abstract fun bindValues(st: Cursor2, value: T)

    fun insert(conn: DbConnection, value: T?) {
        value ?: return
        conn.prepare(sql).use { st ->
            bindValues(st, value)
            st.step()
        }.also { getLastInsertedRowId(conn) }
    }

    companion object {

        @JvmStatic
        suspend fun <R : Any?> Task<R>.await(): R? {
            return if (isComplete) {
                val e = exception
                when {
                    e != null -> throw e
                    // Throwing CancellationException makes the coroutine machinery treat a
                    // cancelled task as cancellation rather than as an ordinary failure.
                    isCanceled -> throw CancellationException("Task $this was cancelled normally.")
                    else -> result
                }
            } else {
                suspendCancellableCoroutine { cont ->
                    addOnCompleteListener(
                        Executor { it.run() },
                        OnCompleteListener {
                            val ex = it.exception
                            when {
                                ex != null -> cont.resumeWithException(ex)
                                it.isCanceled -> cont.resumeWithException(CancellationException("Task was cancelled."))
                                else -> cont.resume(it.result)
                            }
                        })
                }
            }
        }
    }
}
