/*
 * Each tab holds a label, position, icon and optional selected icon.
 */
package ui.annotation

import androidx.compose.ui.graphics.vector.ImageVector

sealed class NavTab(
    val label: String,
    val position: Int,
    val icon: ImageVector,
    val selectedIcon: ImageVector?,
)
