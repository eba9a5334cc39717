/*
 * Draws a row whose whole area toggles a switch. The outer Box is toggleable with the Switch role
 * and holds the click and accessibility state. The inner Switch only shows `checked`: it has no
 * change handler and its semantics are cleared, so it is not announced twice. The caller owns the
 * checked state and gets its negation through onValueChange.
 */
package app.settings.forms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp

@Composable
fun FormSwitchRowBaseFlexible(
    title: @Composable RowScope.() -> Unit,
    checked: Boolean,
    modifier: Modifier = Modifier,
    onValueChange: (Boolean) -> Unit,
    disabled: Boolean = false
) {
    // The caller's modifier goes to the inner Row, not this Box, so it cannot change the tap
    // target. The lambda ignores its argument and always reports !checked.
    Box(modifier = Modifier
        .fillMaxWidth()
        .toggleable(value = checked, enabled = !disabled, role = Role.Switch, onValueChange = { onValueChange(!checked) })) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .heightIn(min = 48.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {

            title()

            // With onCheckedChange null the Switch handles no taps itself, and a tap anywhere on
            // the row reaches the Box's toggleable.
            Switch(
                checked = checked,
                onCheckedChange = null,
                modifier = Modifier.clearAndSetSemantics { },
                enabled = !disabled
            )
        }
    }

}
