/*
 * Renders one settings row that shows a stored time and opens a time picker when tapped. It reads
 * the preference for `key` through `AppPrefs.getDatePreference` and formats it as a 24-hour
 * "HH:mm" string. A click hands the context, a coroutine scope, the key and the preference holder
 * to `showTimePickerDialog`. When `disabled` is set, the row is dimmed, its click is turned off,
 * touches are consumed and it is marked disabled for accessibility.
 */
package app.settings.forms

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.input.pointer.pointerInteropFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.Preferences
import app.settings.AppPrefs
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * The opt-in is required because `pointerInteropFilter` is an experimental Compose UI API.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun FormTimePickerRow(
    title: String,
    key: Preferences.Key<String>,
    defaultValue: String,
    disabled: Boolean = false
) {
    // The context is captured during composition because the click lambda runs outside
    // composition, where CompositionLocals cannot be read.
    val context = LocalContext.current
    // Its value is read on each composition, and the holder itself is passed to the dialog.
    val datePrefs = AppPrefs.getDatePreference(key, defaultValue)
    val time = datePrefs.value.toLocalTime()
    // Keyed on `time`, so the string is rebuilt only when the time changes; for example, 7:05 in
    // the morning becomes "07:05".
    val formattedTime = remember(time) { time.format(DateTimeFormatter.ofPattern("HH:mm", Locale.getDefault())) }

    // The scope is tied to this composition and is cancelled when the row leaves it.
    val scope = rememberCoroutineScope()
    val alpha = if(disabled) 0.5f else 1.0f

    // The click sits on the full-width Box, outside the Row's padding, so the padded edges are
    // tappable too.
    Box(
        Modifier
            .fillMaxWidth()
            .clickable(
                enabled = !disabled,
                onClick = { showTimePickerDialog(context, scope, key, datePrefs) })
            // Consume touch events while the row is disabled
            .pointerInteropFilter { disabled }
    ,   contentAlignment = Alignment.TopStart
    )   {
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .alpha(alpha)
                    .semantics(mergeDescendants = true) {
                        // Screen readers get the time from here, since the value row below clears
                        // its own semantics.
                        stateDescription = formattedTime
                        role = Role.Button
                        // Marks the merged node as unavailable, matching the `clickable` `enabled`
                        // flag.
                        if (disabled) disabled()
                    }
                    .heightIn(min = 52.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The end padding keeps a gap between a long title and the value under
                // `SpaceBetween`.
                Text(
                    text = title,
                    modifier = Modifier.padding(end = 16.dp)
                )
                // Clearing semantics stops the time from being announced twice and hides the
                // "Dropdown" icon description.
                Row(
                    modifier = Modifier
                        .clearAndSetSemantics{},
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = formattedTime,
                        style = MaterialTheme.typography.bodyLarge,
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Icon(
                        imageVector = Icons.Default.ArrowDropDown,
                        contentDescription = "Dropdown",
                        tint = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
        }
    }
}
