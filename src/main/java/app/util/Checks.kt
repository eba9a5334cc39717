/*
 * Holds precondition checks that throw IllegalArgumentException, IndexOutOfBoundsException or
 * NullPointerException with formatted messages. It also has column lookups by name on an
 * SQLiteStatement. The index checks build their messages only after a bound fails, and
 * badPositionMessage words the message for whichever bound was crossed.
 */
package app.util

import androidx.sqlite.SQLiteStatement as Cursor2

/**
 * Meant for an index already known to be out of range. A negative index is reported first.
 * Otherwise a negative size throws, and the rest is worded as exceeding size.
 */
fun badPositionMessage(index: Int, size: Int, desc: String): String {
    return if (index < 0) {
        String.format("%s (%s) must not be negative", desc, index)
    } else if (size < 0) {
        throw IllegalArgumentException("negative size: " + size)
    } else {
        String.format(
            "%s (%s) must not be greater than size (%s)",
            desc,
            index,
            size
        )
    }
}

inline fun checkArgument(bool: Boolean) {
    if (!bool) {
        throw IllegalArgumentException()
    }
}

/**
 * The message is a format string that gets one long, for example "count %s" with 4 giving "count
 * 4".
 */
inline fun checkArgument(bool: Boolean, string: String, long: Long) {
    if (!bool) {
        throw IllegalArgumentException(String.format(string, long))
    }
}

/**
 * Valid indexes run from 0 to size minus 1. For example, index 3 with size 3 fails with "index (3)
 * must be less than size (3)".
 */
fun checkElementIndex(index: Int, size: Int) {
    if (index < 0 || index >= size) {
        val str: String = if (index < 0) {
            String.format("%s (%s) must not be negative", "index", index)
        } else if (size < 0) {
            throw IllegalArgumentException("negative size: " + size)
        } else {
            String.format(
                "%s (%s) must be less than size (%s)",
                "index",
                index,
                size
            )
        }
        throw IndexOutOfBoundsException(str)
    }
}

inline fun checkNotNull(obj: Any?, str: String) {
    if (obj == null) {
        throw NullPointerException(str)
    }
}

/**
 * Unlike an element index, a position equal to size passes, so index 3 with size 3 is accepted.
 */
fun checkPositionIndex(index: Int, size: Int) {
    if (index < 0 || index > size) {
        throw IndexOutOfBoundsException(badPositionMessage(index, size, "index"))
    }
}

fun checkPositionIndexes(start: Int, end: Int, size: Int) {
    if (start < 0 || end < start || end > size) {
        // The start is blamed first, then the end. For example, start 2, end 1 and size 5 are both
        // in range, which gives "end index (1) must not be less than start index (2)".
        throw IndexOutOfBoundsException((if (start < 0 || start > size) {
            badPositionMessage(
                start,
                size,
                "start index"
            )
        } else if (end < 0 || end > size) {
            badPositionMessage(
                end,
                size,
                "end index"
            )
        } else {
            String.format(
                "end index (%s) must not be less than start index (%s)",
                end,
                start
            )
        }))
    }
}

// Looks the column up by its exact name first, then again with the name quoted in backticks
fun findColumnIndex(cursor: Cursor2, name: String): Int {
    val indexOfColumn = indexOfColumn(cursor, name)
    return if (indexOfColumn >= 0) {
        indexOfColumn
    } else {
        // The quoted retry matches a column whose reported name keeps its backticks.
        val indexOfColumn2 = indexOfColumn(cursor, "`$name`")
        if (indexOfColumn2 >= 0) indexOfColumn2 else -1
    }
}

/**
 * Compares names exactly and case-sensitively, and returns the first match or -1.
 */
fun indexOfColumn(cursor: Cursor2, name: String): Int {
    for (i in 0 until cursor.getColumnCount()) {
        if (name == cursor.getColumnName(i)) {
            return i
        }
    }
    return -1
}

fun Cursor2.getColumnIndexOrThrow(name: String): Int {
    val findColumnIndex = findColumnIndex(this, name)
    if (findColumnIndex >= 0) {
        return findColumnIndex
    }
    // The error lists every column the statement reports, such as "[id, title]", so a mistyped
    // name can be spotted.
    val columnCount = this.getColumnCount()
    val columnNames = ArrayList<String>(columnCount)
    for (i in 0 until columnCount) {
        columnNames.add(this.getColumnName(i))
    }
    val sb = "Column '" + name + "' does not exist. " + "Available columns: " +
            columnNames.joinToString(prefix = "[", postfix = "]")
    throw IllegalArgumentException(sb)
}

/**
 * The two column lookups above, for the callers that reach them through Checks.
 */
object Checks {
    /**
     * Both members delegate to the top-level functions and add no behaviour of their own.
     */
    fun findColumnIndex(stmt: Cursor2, name: String): Int = app.util.findColumnIndex(stmt, name)

    fun getColumnIndexOrThrow(stmt: Cursor2, name: String): Int = stmt.getColumnIndexOrThrow(name)
}
