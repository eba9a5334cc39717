/*
 * Lays out a switch row whose title is a text column, and hands the switch, its checked state and
 * its callback to FormSwitchRowBaseFlexible.
 */
package app.settings.forms

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp

/**
 * The disabled flag both dims the title here and is forwarded to the base row, while onValueChange
 * is passed through unchanged.
 */
@Composable
fun FormSwitchRowBase(
    title: String,
    checked: Boolean,
    modifier: Modifier = Modifier,
    description: String? = null,
    onValueChange: (Boolean) -> Unit,
    disabled: Boolean = false
) {
    // The title lambda runs in a row scope, so weight(1f) lets the column fill the width left
    // beside the switch, with a 16dp gap kept at its end.
    FormSwitchRowBaseFlexible(
        title = {
            Column(
                modifier = Modifier
                    .alpha(if (disabled) 0.5f else 1f)
                    .padding(
                        vertical = when {
                            // With a description the title holds two lines and gets 16dp above and
                            // below; otherwise it gets 8dp.
                            description != null -> 16.dp
                            else -> 8.dp
                        }
                    )
                    .padding(end = 16.dp)
                    .weight(1f)
            ) {
                Text(
                    text = title,
                    style = MaterialTheme.typography.bodyLarge
                )
                if (description != null) Text(
                    text = description,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant
                )
            }
        },
        checked = checked,
        onValueChange = onValueChange,
        modifier = modifier,
        disabled = disabled
    )
}
