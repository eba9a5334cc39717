/*
 * Draws an icon button from an AbstractControl's icon, title, color, enabled flag and click
 * handler, and can open a fixed-size dropdown menu. A click runs the control's handler first, then
 * sets a remembered open flag if menu content is given. The dropdown reads that flag, and on
 * dismissal it calls onDismiss before clearing the flag.
 */
package app.ui.controls

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

@Composable
fun SCIconButton(
    control: AbstractControl,
    modifier: Modifier = Modifier,
    content: @Composable (() -> Unit)? = null,
    menuContent: @Composable (() -> Unit)? = null,
    menuOffset: DpOffset = DpOffset(0.dp, 0.dp),
    onDismiss: (() -> Unit)? = null,
    menuWidth: Dp = 400.dp,
    menuHeight: Dp = 600.dp
) {
    // Remembered across recompositions, so the menu stays open until it is dismissed; it starts
    // closed.
    val isMenuOpen = remember { mutableStateOf(false) }

    // When the control sets no color, the theme's onSurface color is used.
    val color = control.foregroundColor ?: MaterialTheme.colorScheme.onSurface
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        IconButton(
            onClick = {
                control.onClick?.invoke()
                if (menuContent != null) {
                    isMenuOpen.value = true
                }
            },
            enabled = control.enabled
        ) {
            // With no icon the button shows nothing but can still be clicked.
            control.icon?.let {
                Icon(it, control.title, tint = color)
            }
        }
        // Custom content takes precedence over the built-in dropdown menu
        if (content != null) {
            // When content is given, the dropdown is never composed, so clicks still set the open
            // flag but no menu appears.
            content()
        }
        else if (menuContent != null) {
            DropdownMenu(
                expanded = isMenuOpen.value,
                onDismissRequest = { onDismiss?.invoke(); isMenuOpen.value = false },
                offset = menuOffset
            ) {
                // The size defaults to 400 by 600 dp.
                Box(modifier = Modifier.width(menuWidth).height(menuHeight)) {
                    menuContent()
                }
            }
        }
    }
}
