/*
 * Saves today's date at the given hour and minute through SaveTimeStore, off the main thread.
 */
package app.settings.forms

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import app.settings.SaveTimeStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

internal suspend fun ReminderTimeWriter(
    hour: Int,
    minute: Int,
    key: Preferences.Key<String>,
    context: Context
) {
    // LocalTime.of rejects an hour outside 0..23 or a minute outside 0..59; for 7 and 30 the value
    // is today at 07:30.
    val value = LocalDateTime.of(LocalDate.now(), LocalTime.of(hour, minute))
    withContext(Dispatchers.IO) { SaveTimeStore(context, key, value) }
}
