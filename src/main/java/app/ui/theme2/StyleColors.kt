package app.ui.theme2

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

/**
 * The four schemes of a colour style built around one primary/secondary pair: [primary] and
 * [secondary] for light backgrounds, [primaryDark] and [secondaryDark] for dark ones. The
 * high-contrast schemes deepen (light) or lighten (dark) the pair and use black or white text.
 */
fun styleColors(primary: Color, secondary: Color, primaryDark: Color, secondaryDark: Color) = ThemeColors(
    light = lightColorScheme(primary = primary, secondary = secondary),
    dark = darkColorScheme(primary = primaryDark, secondary = secondaryDark),
    highContrastLight = lightColorScheme(
        primary = lerp(primary, Color.Black, 0.4f),
        secondary = lerp(secondary, Color.Black, 0.4f),
        onBackground = Color.Black,
        onSurface = Color.Black,
        onSurfaceVariant = Color(0xFF1F1F1F),
    ),
    highContrastDark = darkColorScheme(
        primary = lerp(primaryDark, Color.White, 0.4f),
        secondary = lerp(secondaryDark, Color.White, 0.4f),
        onPrimary = Color.Black,
        onSecondary = Color.Black,
        onBackground = Color.White,
        onSurface = Color.White,
        onSurfaceVariant = Color(0xFFE6E6E6),
    ),
)
