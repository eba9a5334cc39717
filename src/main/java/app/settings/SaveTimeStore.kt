package app.settings

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Stores [value] under [key] as an ISO local date-time string, the form AppSettings.readDateTime
 * and getDatePreference read back.
 */
suspend fun SaveTimeStore(context: Context, key: Preferences.Key<String>, value: LocalDateTime) {
    // ISO_LOCAL_DATE_TIME keeps no zone or offset, so the time reads back as the same wall-clock
    // time.
    AppSettings.saveStringPref(key, value.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME), context)
}
