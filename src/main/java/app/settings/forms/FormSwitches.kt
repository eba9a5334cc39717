/*
 * Binds a Boolean preference to a switch row: the current value is read from AppPrefs, and
 * toggling goes through a remembered PreferenceWriteCallback that carries a writer function. The
 * two overloads differ in title type, base row and writer. The text overload uses
 * FormSwitchRowBase with SwitchPreferenceWriter, and the composable-title overload uses
 * FormSwitchRowBaseFlexible with SwitchPreferenceWriter2.
 */
package app.settings.forms

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.datastore.preferences.core.Preferences
import app.settings.AppPrefs

@Composable
fun FormSwitchRow(
    title: String,
    preferenceKey: Preferences.Key<Boolean>,
    modifier: Modifier = Modifier,
    description: String? = null,
    defaultValue: Boolean = false,
    disabled: Boolean = false,
    onChange: ((Boolean) -> Unit)? = null
) {
    val value = AppPrefs.getBooleanPreference(preferenceKey, defaultValue).value
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Keyed on scope, key, context and onChange, so the callback is rebuilt only when one of them
    // changes; a new onChange lambda on every recomposition rebuilds it each time.
    val onCheckedChange = remember(scope, preferenceKey, context, onChange) {
        PreferenceWriteCallback(
            scope = scope,
            key = preferenceKey,
            context = context,
            onChange = onChange,
            writer = ::SwitchPreferenceWriter
        )
    }
    FormSwitchRowBase(
        title = title,
        checked = value,
        onValueChange = onCheckedChange,
        modifier = modifier,
        description = description,
        disabled = disabled
    )
}

@Composable
fun FormSwitchRow(
    title: @Composable RowScope.() -> Unit,
    preferenceKey: Preferences.Key<Boolean>,
    modifier: Modifier = Modifier,
    defaultValue: Boolean = false,
    disabled: Boolean = false,
    onChange: ((Boolean) -> Unit)? = null
) {
    val value = AppPrefs.getBooleanPreference(preferenceKey, defaultValue).value
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Same keys as the text overload; the writer reference is the only other difference in the
    // callback.
    val onCheckedChange = remember(scope, preferenceKey, context, onChange) {
        PreferenceWriteCallback(
            scope = scope,
            key = preferenceKey,
            context = context,
            onChange = onChange,
            writer = ::SwitchPreferenceWriter2
        )
    }
    FormSwitchRowBaseFlexible(
        title = title,
        checked = value,
        onValueChange = onCheckedChange,
        modifier = modifier,
        disabled = disabled
    )
}
