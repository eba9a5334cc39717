/*
 * Shows one control as a Material 3 dropdown row, with its title, icon, enabled state and click
 * from the control. Both slot lambdas share one colour, either the control's own or the theme's
 * onSurface.
 */
package app.ui.controls

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun SCDropdownMenuItem(
    control: AbstractControl, modifier: Modifier = Modifier
) {
    // A null foregroundColor falls back to the theme colour, so the text and icon always match.
    val textColor = control.foregroundColor ?: MaterialTheme.colorScheme.onSurface

    // The click lambda is remembered per control, and a null onClick makes a click do nothing.
    DropdownMenuItem(
        text = dropdownTitle(control, textColor),
        onClick = remember(control) { { control.onClick?.invoke() } },
        modifier = modifier,
        leadingIcon = dropdownIcon(control, textColor),
        enabled = control.enabled
    )
}

@Composable
private fun dropdownTitle(bean: AbstractControl, textColor: Color): @Composable () -> Unit =
    { Text(text = bean.title, color = textColor) }

@Composable
private fun dropdownIcon(bean: AbstractControl, textColor: Color): @Composable (() -> Unit)? {
    // Always returns a lambda, which draws nothing when the control has no icon.
    val icon: @Composable () -> Unit = { bean.icon?.let { Icon(imageVector = it, contentDescription = null, tint = textColor) } }
    return icon
}
