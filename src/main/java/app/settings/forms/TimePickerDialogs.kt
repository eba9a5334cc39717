package app.settings.forms

import android.app.TimePickerDialog
import android.content.Context
import android.text.format.DateFormat
import androidx.compose.runtime.State
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.time.LocalDateTime

/**
 * Opens a time picker set to the stored time; the picked hour and minute are stored under [key]
 * as today at that time.
 */
fun showTimePickerDialog(
    context: Context,
    scope: CoroutineScope,
    key: Preferences.Key<String>,
    current: State<LocalDateTime>,
) {
    // The dialog opens at the stored hour and minute; the stored date part isn't shown.
    val time = current.value
    // The dialog shows a 12-hour or 24-hour clock to match the device's setting.
    TimePickerDialog(
        context,
        { _, hour, minute -> scope.launch { ReminderTimeWriter(hour, minute, key, context) } },
        time.hour,
        time.minute,
        DateFormat.is24HourFormat(context),
    ).show()
}
