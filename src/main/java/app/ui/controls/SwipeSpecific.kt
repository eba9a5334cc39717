package app.ui.controls

import androidx.compose.ui.Modifier

/**
 * Defaults let a control be removed by swiping with no extra modifier.
 */
data class SwipeSpecific(
    val shouldRemoveItem: Boolean = true,
    val modifier: Modifier = Modifier
) {
    /** The player's form: the modifier first. */
    constructor(modifier: Modifier, shouldRemoveItem: Boolean) : this(shouldRemoveItem, modifier)
}
