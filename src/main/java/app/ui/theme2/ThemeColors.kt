/*
 * Groups the four color schemes that AppTheme chooses between by dark mode and high contrast.
 */
package app.ui.theme2

import androidx.compose.material3.ColorScheme

data class ThemeColors(
    val light: ColorScheme,
    val dark: ColorScheme,
    val highContrastLight: ColorScheme,
    val highContrastDark: ColorScheme,
)
