package converters

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

/**
 * The database's type converters, shared by the DAOs (kind 25): dates are stored as ISO local
 * date-time text such as "2024-05-01T10:15:30".
 */
class DateConverter(val kind: Int, marker: Byte) {

    /**
     * Null for SQL NULL and for text that is not an ISO local date-time.
     */
    fun toLocalDateTime(value: String?): LocalDateTime? {
        if (value == null) return null
        return try {
            // Seconds and fractions are optional, but text with an offset or zone such as
            // "2024-05-01T10:15:30Z" fails the parse and gives null.
            LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
        } catch (e: DateTimeParseException) {
            null
        }
    }

    /**
     * Null maps to null, so SQL NULL round-trips, and the text written parses back through
     * toLocalDateTime.
     */
    fun toText(date: LocalDateTime?): String? =
        date?.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
}
