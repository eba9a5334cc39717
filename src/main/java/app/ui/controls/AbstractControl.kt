package app.ui.controls

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Describes one action shown as a menu item or accessibility action; icon has no default and must
 * be passed, even as null.
 */
data class AbstractControl(
    val title: String,
    val enabled: Boolean = true,
    val onClick: (() -> Unit)? = null,
    val backgroundColor: Color? = null,
    val foregroundColor: Color? = null,
    val icon: ImageVector?,
    val isDestructive: Boolean = false,
    val swipeSpecific: SwipeSpecific = SwipeSpecific(),
) {
    /** The form the common controls build a control in. */
    constructor(
        text: String,
        icon: ImageVector?,
        action: () -> Unit,
        enabled: Boolean = true,
        swipe: SwipeSpecific = SwipeSpecific(),
    ) : this(title = text, enabled = enabled, onClick = action, icon = icon, swipeSpecific = swipe)

    /** The player's swipe controls: every field but isDestructive, in order. */
    constructor(
        title: String,
        enabled: Boolean,
        onClick: (() -> Unit)?,
        backgroundColor: Color?,
        foregroundColor: Color?,
        icon: ImageVector?,
        swipeSpecific: SwipeSpecific,
    ) : this(title, enabled, onClick, backgroundColor, foregroundColor, icon, false, swipeSpecific)

    companion object {
        /** Whether a swipe on the control removes its row from the list. */
        fun Swipe(shouldRemoveItem: Boolean) = SwipeSpecific(shouldRemoveItem)
    }
}
