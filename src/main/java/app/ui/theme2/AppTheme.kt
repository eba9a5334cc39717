/*
 * Wraps content in a Material expressive theme with expressive motion. The color scheme is one of
 * the four in ThemeColors, chosen from the high-contrast setting and the dark-theme flag.
 */
package app.ui.theme2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialExpressiveTheme
import androidx.compose.material3.MotionScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import ui.helpers.rememberHighContrastEnabled

object AppTheme {
@Composable
fun ThemeBuilder(
    themeColors: ThemeColors,
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val highContrast by rememberHighContrastEnabled()
    // While the high-contrast value is null, this returns early and composes neither the theme nor
    // content.
    if (highContrast == null) {
        return
    }
    val enableHighContrast = highContrast ?: false
    MaterialExpressiveTheme(
        colorScheme = when {
            // High contrast wins: with high contrast on, darkTheme true selects highContrastDark;
            // with it off, darkTheme true selects dark, otherwise light.
            enableHighContrast && darkTheme -> themeColors.highContrastDark
            enableHighContrast && !darkTheme -> themeColors.highContrastLight
            darkTheme -> themeColors.dark
            else -> themeColors.light
        },
        motionScheme = MotionScheme.expressive(),
        content = content
    )
}
}
