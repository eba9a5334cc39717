/*
 * Builds the navigation host for the extras and settings screens. ExtrasNavGraph runs two device
 * checks on the context to decide whether screen changes should animate, then hands a remembered
 * graph builder to NavHost. The builder registers each route through extrasComposable, which
 * attaches either fade or no-op transitions. Each route then calls a small wrapper that shows its
 * screen with fixed flags. One navController is passed to every destination, so screens move among
 * these routes through it.
 */
package ui.extras

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import app.cytaren.signin.ButtonFunctionsView
import app.cytaren.signin.CytarenSignInScreen
import app.cytaren.signin.SettingsSingleScreen
import app.settings.display.AdvancedDisplaySettingsView
import app.settings.display.ColorSchemeView
import app.settings.display.FontSettingsView
import app.settings.display.FontSizeSettingsView
import app.settings.display.HighlightSettingView
import com.belnovo.brilatec.BrowseType
import com.belnovo.brilatec.Common
import ui.helpers.DeviceSizeClass
import ui.helpers.WebBrowserView
import ui.itemsscreen.FOLDER_ROUTE
import ui.itemsscreen.ItemsScreen
import ui.settings.speech.AdvancedSpeechSettingsView
import ui.settings.speech.MoreSpeechSettingsView
import ui.settings.speech.NightModeSettingsView
import ui.settings.speech.VoicesView
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

// Navigation routes
private const val ROUTE_EXTRAS                  = "extras"
/**
 * A screen passes one of these strings to navigate() to reach the destination registered for it in
 * extrasNavGraphBuilder.
 */
private const val ROUTE_ADVANCED_SPEECH         = "advancedSpeech"
private const val ROUTE_HIGHLIGHTS              = "highlightSetting"
private const val ROUTE_ADVANCED_DISPLAY        = "advancedDisplay"
/**
 * This route is registered to the same AdvancedDisplaySettingsView call as ROUTE_ADVANCED_DISPLAY,
 * with the same arguments, so both keys open the same screen.
 */
private const val ROUTE_ADVANCED_DISPLAY_ALT    = "advancedDisplayHighlight"
private const val ROUTE_MORE_SPEECH             = "moreSpeech"
private const val ROUTE_FONT                    = "font"
private const val ROUTE_COLOR_SCHEME            = "colorScheme"
private const val ROUTE_FONT_SIZE               = "fontSize"

private const val ROUTE_NIGHT_MODE              = "nightModeSettings"
private const val ROUTE_ABOUT                   = "about"
private const val ROUTE_CYTAREN_SIGNIN       = "cytarenSignin"
private const val ROUTE_LOGIN_WEB               = "loginWeb"
private const val ROUTE_SETTINGS_SINGLE         = "settingsSingle"
private const val ROUTE_VOICES                  = "voices"
private const val ROUTE_BUTTON_FUNCTIONS        = "buttonFunctions"
/**
 * This route pairs with ROUTE_BUTTON_FUNCTIONS, and the two differ only in the fullClutterMode
 * flag passed to ButtonFunctionsView.
 */
private const val ROUTE_BUTTON_FUNCTIONS_ALT    = "buttonFunctions2"
/**
 * This route shows ItemsScreen with an empty parent folder id. FOLDER_ROUTE, imported from
 * ui.itemsscreen, shows the same screen with a folderId taken from the back stack entry's
 * arguments.
 */
private const val ROUTE_ITEMS                   = "items"

/**
 * Hosts the graph. startDestination defaults to the extras screen, and any other value must be one
 * of the routes registered in extrasNavGraphBuilder for the host to find its first screen.
 */
@Composable
fun ExtrasNavGraph(
    navController: NavHostController,
    modifier: Modifier,
    startDestination: String = ROUTE_EXTRAS,
    deviceSizeClass: DeviceSizeClass
) {
    val context = LocalContext.current

    val isChromeOs =
        Common.isChromeOs(context)

    // Either check alone turns animation off: on ChromeOS the flag is false whatever
    // isAnimationDisabled returns, and elsewhere it is false only when isAnimationDisabled returns
    // true.
    val isAnimationEnabled =
        !isChromeOs &&
                !Common.isAnimationDisabled(context)

    // The builder lambda is remembered so NavHost gets the same instance across recompositions. It
    // is rebuilt only when the controller, the animation flag or the size class changes. That
    // rebuild is the only way a new animation flag or size class reaches the destinations, since
    // both values are captured when the lambda is created.
    val builder =
        remember(
            navController,
            isAnimationEnabled,
            deviceSizeClass
        ) {
            extrasNavGraphBuilder(
                navController = navController,
                isAnimationEnabled = isAnimationEnabled,
                deviceSizeClass = deviceSizeClass
            )
        }

    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        builder = builder
    )
}

// Registers every extras destination on the graph.
private fun extrasNavGraphBuilder(
    navController: NavHostController,
    isAnimationEnabled: Boolean,
    deviceSizeClass: DeviceSizeClass
): NavGraphBuilder.() -> Unit = {
    extrasComposable(ROUTE_EXTRAS, isAnimationEnabled) { extrasScreenRoute(navController, deviceSizeClass) }
    extrasComposable(ROUTE_SETTINGS_SINGLE, isAnimationEnabled) { settingsSingleRoute(navController) }
    extrasComposable(ROUTE_ADVANCED_SPEECH, isAnimationEnabled) { advancedSpeechSettingsRoute(navController) }
    extrasComposable(ROUTE_MORE_SPEECH, isAnimationEnabled) { moreSpeechSettingsRoute(navController) }
    extrasComposable(ROUTE_FONT_SIZE, isAnimationEnabled) { fontSizeSettingsRoute(navController) }
    extrasComposable(ROUTE_FONT, isAnimationEnabled) { fontSettingsRoute(navController) }
    extrasComposable(ROUTE_LOGIN_WEB, isAnimationEnabled) { loginWebRoute(navController) }
    extrasComposable(ROUTE_ADVANCED_DISPLAY, isAnimationEnabled) { advancedDisplaySettingsRoute(navController) }
    extrasComposable(ROUTE_VOICES, isAnimationEnabled) { voicesRoute(navController) }
    extrasComposable(ROUTE_BUTTON_FUNCTIONS, isAnimationEnabled) { buttonFunctionsRoute(navController) }
    extrasComposable(ROUTE_BUTTON_FUNCTIONS_ALT, isAnimationEnabled) { buttonFunctionsSecondRoute(navController) }
    extrasComposable(ROUTE_NIGHT_MODE, isAnimationEnabled) { nightModeSettingsRoute(navController) }
    extrasComposable(ROUTE_ADVANCED_DISPLAY_ALT, isAnimationEnabled) { advancedDisplayHighlightRoute(navController) }
    extrasComposable(ROUTE_COLOR_SCHEME, isAnimationEnabled) { colorSchemeRoute(navController) }
    extrasComposable(ROUTE_HIGHLIGHTS, isAnimationEnabled) { highlightSettingRoute(navController) }
    extrasComposable(ROUTE_CYTAREN_SIGNIN, isAnimationEnabled) { cytarenSignInRoute(navController) }
    extrasComposable(ROUTE_ITEMS, isAnimationEnabled) { itemsRoute(navController, deviceSizeClass) }
    // A folder tapped in the recycle bin (the items route) opens on top of it.
    extrasComposable(FOLDER_ROUTE, isAnimationEnabled) { ItemsScreen(navController, it.arguments?.getString("folderId") ?: "", deviceSizeClass) }
    extrasComposable(ROUTE_ABOUT, isAnimationEnabled) { aboutRoute(navController) }
}

// Adds a destination whose transitions are switched off when animations are disabled.
private fun NavGraphBuilder.extrasComposable(
    route: String,
    isAnimationEnabled: Boolean,
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    // The transition lambdas read the isAnimationEnabled value captured at registration. When it
    // is false, EnterTransition.None and ExitTransition.None make the switch between destinations
    // immediate instead of fading.
    composable(
        route = route,
        enterTransition = { if (isAnimationEnabled) fadeIn() else EnterTransition.None },
        exitTransition = { if (isAnimationEnabled) fadeOut() else ExitTransition.None },
        content = content
    )
}

// Destination contents

@Composable
private fun fontSizeSettingsRoute(
    navController: NavHostController,

) {
    // The font size screen always shows its bottom bar here, and fontSettingsRoute does the same
    // for the font screen.
    FontSizeSettingsView(
        navController,
        showBottomBar = true
    )
}

@Composable
private fun buttonFunctionsRoute(
    navController: NavHostController,

) {
    ButtonFunctionsView(
        navController,
        fullClutterMode = true
    )
}

@Composable
private fun loginWebRoute(
    navController: NavHostController,

) {
    // Because this is keyed on navController, the same CredentialsContinuation survives
    // recompositions, and a new one is made only for a different controller. It is passed to
    // WebBrowserView as the first argument, the back handler.
    val onBack = remember(navController) {

        CredentialsContinuation(navController)
    }
    WebBrowserView(onBack, BrowseType.LOGIN, true)
}

@Composable
private fun advancedSpeechSettingsRoute(
    navController: NavHostController,

) {
    AdvancedSpeechSettingsView(
        navController
    )
}

@Composable
private fun advancedDisplaySettingsRoute(
    navController: NavHostController,

) {
    AdvancedDisplaySettingsView(
        navController
    )
}

@Composable
private fun advancedDisplayHighlightRoute(
    navController: NavHostController,

) {
    // This makes the same call as advancedDisplaySettingsRoute and serves the
    // advancedDisplayHighlight route.
    AdvancedDisplaySettingsView(
        navController
    )
}

@Composable
private fun nightModeSettingsRoute(
    navController: NavHostController,

) {
    NightModeSettingsView(
        navController
    )
}

@Composable
private fun extrasScreenRoute(
    navController: NavHostController,
    deviceSizeClass: DeviceSizeClass,
) {
    // Only this wrapper, itemsRoute and the folder destination forward deviceSizeClass; every
    // other wrapper passes the controller alone.
    ExtrasScreen(
        navController,
        bottomBarVisible = true,
        sizeClass = deviceSizeClass
    )
}

@Composable
private fun cytarenSignInRoute(
    navController: NavHostController,

) {
    CytarenSignInScreen(
        navController
    )
}

@Composable
private fun colorSchemeRoute(
    navController: NavHostController,

) {
    ColorSchemeView(
        navController
    )
}

@Composable
private fun voicesRoute(
    navController: NavHostController,

) {
    // The voices screen gets only the controller, so any further navigation from it goes through
    // the shared graph.
    VoicesView(navController)
}

@Composable
private fun aboutRoute(
    navController: NavHostController,

) {
    AboutScreen(navController)
}

@Composable
private fun highlightSettingRoute(
    navController: NavHostController,

) {
    HighlightSettingView(
        navController
    )
}

@Composable
private fun buttonFunctionsSecondRoute(
    navController: NavHostController,

) {
    // Same view as the buttonFunctions route but with fullClutterMode false; the two routes exist to
    // select the layout variant through navigation alone.
    ButtonFunctionsView(
        navController,
        fullClutterMode = false
    )
}

@Composable
private fun settingsSingleRoute(
    navController: NavHostController,

) {
    // This destination always asks the screen for a back button.
    SettingsSingleScreen(navController, shouldShowBackButton = true)
}

@Composable
private fun moreSpeechSettingsRoute(
    navController: NavHostController,

) {
    MoreSpeechSettingsView(
        navController
    )
}

@Composable
private fun fontSettingsRoute(
    navController: NavHostController,
) {
    FontSettingsView(
        navController,
        showBottomBar = true,
    )
}


/**
 * The folder destination falls back to the same empty string when its folderId argument is
 * missing. In that case both routes call ItemsScreen with identical values.
 */
@Composable
private fun itemsRoute(
    navController: NavHostController,
    deviceSizeClass: DeviceSizeClass,
    ) {
    // An empty parent folder id is passed, so the destination shows its section's top level.
    ItemsScreen(
        navController,
        parentFolderID = "",
        deviceSizeClass = deviceSizeClass,
        )
}
