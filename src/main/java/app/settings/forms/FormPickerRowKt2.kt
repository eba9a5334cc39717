/*
 * Composable settings row that shows an int preference in a picker and saves what the user
 * selects. It reads the current value through AppPrefs, builds a PreferenceWriteCallback that
 * persists choices in the composition's coroutine scope and calls onSelected, and passes both to
 * FormPickerRowBase together with the option labels and optional option values.
 */
package app.settings.forms

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.preferences.core.Preferences
import app.settings.AppPrefs

@Composable
fun FormPickerRow(
    title: String,
    preferenceKey: Preferences.Key<Int>,
    options: List<String>,
    values: List<Int>? = null,
    defaultValue: Int = 0,
    onSelected: ((Int) -> Unit)? = null,
    disabled: Boolean = false
) {
    val prefs = AppPrefs.instance
    val initialValue = prefs.getIntPreference(preferenceKey, defaultValue).value
    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // Keyed on scope, key, context and onSelected, so the callback object survives other
    // recompositions and is rebuilt only when one of these changes.
    val onValueChange = remember(scope, preferenceKey, context, onSelected) {
        PreferenceWriteCallback(
            scope = scope,
            onChange = onSelected,
            key = preferenceKey,
            context = context
        )
    }

    FormPickerRowBase(
        title = title,
        value = initialValue,
        onValueChange = onValueChange,
        options = options,
        optionValues = values,
        disabled = disabled
    )
}
