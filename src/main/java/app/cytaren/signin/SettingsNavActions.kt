package app.cytaren.signin

import androidx.navigation.NavController

/** Opens the night mode settings. */
class NightReadingClick(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        // A fixed route, so the night mode screen must be registered under this name.
        navController.navigate("nightModeSettings")
    }
}

/** Opens a screen of the display settings: 3 font size, 4 font, 5 theme, 6 advanced, 7 highlight colours. */
class SettingsNavAction(private val navController: NavController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Any other kind navigates nowhere.
        when (kind) {
            3 -> navController.navigate("fontSize")
            4 -> navController.navigate("font")
            5 -> navController.navigate("colorScheme")
            6 -> navController.navigate("advancedDisplay")
            7 -> navController.navigate("highlightSetting")
        }
    }
}

/** Opens the button functions screen (kind 1). */
class ButtonColors2(private val navController: NavController, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Only kind 1 navigates, and other kinds do nothing.
            1 -> navController.navigate("buttonFunctions")
        }
    }
}
