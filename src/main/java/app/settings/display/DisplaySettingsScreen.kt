/*
 * Builds the display settings screen as one column of rows. Which rows appear depends on two
 * things: whether a screen reader with touch exploration is running, and the stored
 * hide-visual-settings flag. The font, size and theme rows read their current values from AppPrefs
 * and show them as supporting text. Chevron rows pass navController and a numeric destination to
 * SettingsNavAction, and switch rows bind directly to a preference key.
 */
package app.settings.display

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.cytaren.signin.SettingsNavAction
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.forms.FormSwitchRow
import app.settings.forms.ListItem
import app.util.DefaultFontSize
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R

/**
 * Composable function for the Display Settings View.
 *
 * This function displays a list of display-related settings including font size, font family,
 * theme, and text justification.
 *
 * @param navController NavController for navigation actions.
 */
@Composable
fun DisplaySettingsView(
    navController: NavController
) {
    val context = LocalContext.current


    // remember keeps the AccessibilityManager lookup across recompositions, but the enabled check
    // below is re-evaluated on every recomposition.
    val accessibilityManager = remember {
        context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    }
    // Both flags must be true, so accessibility being enabled without touch exploration counts as
    // no screen reader here.
    val isScreenReaderEnabled =
        accessibilityManager.isEnabled && accessibilityManager.isTouchExplorationEnabled

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {

        // This is only the fallback used when FONT_NAME has no stored value. It picks Atkinson
        // Hyperlegible when either Common check is true, otherwise Lexend.
        val fontInit =
            if (Common.isScreenReaderActive(context) || Common.isHighContrastEnabled(context)) {
                "Atkinson Hyperlegible"
            } else {
                "Lexend"
            }


        val fontState = AppPrefs.getStringPreference(
            PreferenceKeys.FONT_NAME,
            fontInit
        )
        val fontState2 = AppPrefs.getIntPreference(
            PreferenceKeys.FONT_SIZE,
            DefaultFontSize(context)
        )
        // The hide toggle is offered only to screen-reader users, and the checks below honour it
        // only while a screen reader runs, so a stored true has no effect once touch exploration
        // is off.
        if (isScreenReaderEnabled) {
            FormSwitchRow(
                title = stringResource(R.string.HideVisualSettings),
                preferenceKey = PreferenceKeys.HIDE_VISUAL_SETTINGS
            )
        }
        val showVisualContent by AppPrefs.getBooleanPreference(PreferenceKeys.HIDE_VISUAL_SETTINGS, false)
        if (!(showVisualContent && isScreenReaderEnabled)) {
            // remember(navController) keeps the same click action while navController is
            // unchanged, so recomposition does not create a new one.
            ListItem(
                title = stringResource(R.string.FontSize_Header),
                supportingText = if (fontState2.value == 1000) {
                    // A stored size of exactly 1000 shows the max sentence mode label instead of a
                    // number; any other value is printed as is.
                    stringResource(R.string.MaxSentenceMode)
                } else {
                    "${fontState2.value}"
                },
                showChevron = true,
                onClick = remember(navController) { SettingsNavAction(navController, 3) },
            )

            ListItem(
                title = stringResource(R.string.Font_Header),
                supportingText = fontState.value,
                showChevron = true,
                onClick = remember(navController) { SettingsNavAction(navController, 4) },
            )

            // Theme setting
            val themeList = listOf(
                stringResource(R.string.SystemLightDark),
                stringResource(R.string.light),
                stringResource(R.string.dark),
                stringResource(R.string.sepia)
            )
            // The stored value indexes themeList directly, so it must stay within 0..3; for
            // example, 3 shows the sepia label, and 4 would throw an IndexOutOfBoundsException.
            val themeListValue = AppPrefs.getIntPreference(PreferenceKeys.THEME)
            ListItem(
                title = stringResource(R.string.Theme_Header),
                supportingText = themeList[themeListValue.value],
                showChevron = true,
                onClick = remember(navController) { SettingsNavAction(navController, 5) },
            )

            ListItem(
                title = stringResource(R.string.HighlightColor_Header),
                showChevron = true,
                onClick = remember(navController) { SettingsNavAction(navController, 7) },
            )

            FormSwitchRow(
                title = stringResource(R.string.JustifyText_Header),
                preferenceKey = PreferenceKeys.JUSTIFY_TEXT
            )
        }

        // The top bar switch is hidden whenever a screen reader runs, whatever the hide flag says.
        if (!isScreenReaderEnabled) {
            FormSwitchRow(
                title = stringResource(R.string.topbar_header),
                preferenceKey = PreferenceKeys.TOP_BAR
            )
        }


        // Shown in every case, outside both visibility conditions.
        FormSwitchRow(
            title = stringResource(R.string.PreventScreenLock_Header),
            preferenceKey = PreferenceKeys.PREVENT_SCREEN_LOCK,
        )

        // Repeats the hide condition with a fresh preference read, so the advanced row is hidden
        // together with the visual rows even though it sits after the always-visible switches.
        if (!(AppPrefs.getBooleanPreference(PreferenceKeys.HIDE_VISUAL_SETTINGS, false).value && isScreenReaderEnabled)) {
            ListItem(
                title = stringResource(R.string.advanced),
                showChevron = true,
                onClick = remember(navController) { SettingsNavAction(navController, 6) },
            )
        }
    }
}
