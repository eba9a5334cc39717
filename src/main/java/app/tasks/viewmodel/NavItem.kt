package app.tasks.viewmodel

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A navigation entry with its title, title resource and icons.
 */
open class NavItem(
    val title: String,
    val titleRes: Int,
    val icon: ImageVector,
    val selectedIcon: ImageVector? = null,
)
