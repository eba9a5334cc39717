package androidx.room

import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Per-table observer counts indexed by table id. Every id passed to a() or b() must be below the
 * constructor size, or the array access throws.
 */
class w(size: Int) {
    // Guards the observer counts
    @JvmField
    val a = ReentrantLock()

    // Number of observers for the table
    @JvmField
    val b: LongArray = LongArray(size)

    @JvmField
    val c: BooleanArray = BooleanArray(size)

    // Pending change signal
    @Volatile
    @JvmField
    var d: Boolean = false

    // Synchronization lock
    @JvmField
    val e = ReentrantLock()

    // When set, a() and b() always report a change
    @Volatile
    @JvmField
    var f: Boolean = false

    /**
     * Increments observer count of the given table ids.
     *
     * @param tableIds Table ids whose counts are incremented.
     * @return `true` if one of the tables got its first observer, or if a change is
     * already pending, `false` otherwise.
     */
    fun a(tableIds: IntArray): Boolean {
        // The lock is held for the whole loop, so the counts and d change together for each call.
        // A duplicated id is counted once per occurrence.
        a.withLock {
            var firstTime = false
            for (tableId in tableIds) {
                // Post-increment compares the old value, so this is true only for a 0 to 1
                // transition.
                if (b[tableId]++ == 0L) {
                    firstTime = true
                    d = true
                }
            }
            // d is set here but never cleared, so once any table got its first observer, every
            // later call returns true.
            return firstTime || d || f
        }
    }

    /**
     * Decrements observer count of the given table ids.
     *
     * @param tableIds Table ids whose counts are decremented.
     * @return `true` if one of the tables has no more observers, or if a change is
     * already pending, `false` otherwise.
     */
    fun b(tableIds: IntArray): Boolean {
        a.withLock {
            var removed = false
            for (tableId in tableIds) {
                // True only when the count drops from 1 to 0.
                if (b[tableId]-- == 1L) {
                    removed = true
                    d = true
                }
            }
            return removed || d || f
        }
    }
}
