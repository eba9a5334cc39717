/*
 * Wraps content in a color theme chosen by a stored integer style and decides light or dark from
 * themeMode. Style 1 builds a Material Expressive scheme, and every other value hands a per-style
 * palette and the dark flag to AppTheme.ThemeBuilder.
 */
package ui.helpers

import android.os.Build
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialExpressiveTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.ui.theme2.AppTheme
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.ThemeMode

@Composable
fun ThemeSelector(
    themeMode: ThemeMode = ThemeMode.DEFAULT,
    content: @Composable () -> Unit,
) {
    val context = LocalContext.current
    // Style 1 is the Material Expressive theme, any unknown style falls back to the last palette
    val defaultStyle = if (Common.isManagedDevice(context)) 1 else 2
    val theme by AppPrefs.getIntPreference(PreferenceKeys.themeKey, defaultStyle)
    // DEFAULT follows the system setting, while LIGHT and DARK force the result, so DEFAULT on a
    // device in dark mode gives darkTheme = true.
    val darkTheme = when (themeMode) {
        ThemeMode.DEFAULT -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    when (theme) {
        // Dynamic color schemes need API 31 (S) or newer; on older versions style 1 falls back to
        // the static default dark or light scheme.
        1 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MaterialExpressiveTheme(
                colorScheme = if (darkTheme) dynamicDarkColorScheme(LocalContext.current) else dynamicLightColorScheme(LocalContext.current),
                content = content
            )
        } else {
            MaterialExpressiveTheme(colorScheme = if (darkTheme) darkColorScheme() else lightColorScheme(), content = content)
        }
        // A stored value such as 0 or 9 matches none of 1 to 7 and uses the style8 palette.
        2 -> AppTheme.ThemeBuilder(app.ui.style2.themeColors, darkTheme, content)
        3 -> AppTheme.ThemeBuilder(app.ui.style3.themeColors(), darkTheme, content)
        4 -> AppTheme.ThemeBuilder(app.ui.style4.themeColors(), darkTheme, content)
        5 -> AppTheme.ThemeBuilder(app.ui.theme.themeColors(), darkTheme, content)
        6 -> AppTheme.ThemeBuilder(app.ui.style6.themeColors(), darkTheme, content)
        7 -> AppTheme.ThemeBuilder(app.ui.style7.themeColors(), darkTheme, content)
        else -> AppTheme.ThemeBuilder(app.ui.style8.themeColors(), darkTheme, content)
    }
}
