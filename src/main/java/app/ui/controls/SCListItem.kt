/*
 * Shows a settings list row for a control only when the control has a click handler; otherwise
 * nothing is drawn.
 */
package app.ui.controls

import androidx.compose.runtime.Composable
import app.settings.forms.ListItem

@Composable
fun SCListItem(abstractControl: AbstractControl) {
    abstractControl.onClick?.let {
        ListItem(
            title = abstractControl.title,
            icon = abstractControl.icon,
            onClick = it
        )
    }
}
