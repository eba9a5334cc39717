/*
 * Builds the navigation host for the settings pages shown over the player, with one route per
 * settings screen and the same slide animation on every route. A stored UI mode picks which of two
 * root screens the stack starts on. A device check decides whether the slides run at all. The
 * caller's NavHostController is handed to every screen, so the screens move between these routes
 * by calling it with the route strings registered below. The player's view model and the top bar
 * offset flow down from the caller into the screens that take them.
 */
package ui.player

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import app.cytaren.signin.ButtonFunctionsView
import app.cytaren.signin.CytarenSignInScreen
import app.cytaren.signin.SettingsSingleScreen
import app.player.subviews.PlayerSettingsScreen
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.display.AdvancedDisplaySettingsView
import app.settings.display.ColorSchemeView
import app.settings.display.FontSettingsView
import app.settings.display.FontSizeSettingsView
import app.settings.display.HighlightSettingView
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import ui.settings.speech.AdvancedSpeechSettingsView
import ui.settings.speech.MoreSpeechSettingsView
import ui.settings.speech.NightModeSettingsView
import ui.settings.speech.VoicesView

/**
 * navController must be the same controller the screens use to navigate, since each route here
 * only draws its screen and leaves all moves to the screens. modifier is applied only to the
 * NavHost. topBarOffset is forwarded to every screen except the one at the settings route, under
 * whatever parameter name that screen uses. playerViewModel reaches only the full_settings and
 * voices screens.
 */
@Composable
fun PlayerSettingsNavGraph(
    navController: NavHostController,
    modifier: Modifier,
    topBarOffset: Dp,
    playerViewModel: PlayerViewModel,
) {
    // The current composition's context feeds the screen reader check below and the ChromeOS and
    // animation checks that set shouldAnimate.
    var context = LocalContext.current
    // uiMode is read through a property delegate, so it holds the current preference value at each
    // recomposition, and the when below is re-evaluated with it. The defaultValue argument depends
    // on accessibility: it is 2 when Common.isScreenReaderActive reports true for this context,
    // otherwise 0. Traced through the when, a default of 2 starts the graph on full_settings and a
    // default of 0 starts it on settings.
    val uiMode by AppPrefs.instance.getIntPreference(
        key = PreferenceKeys.UI_MODE_KEY,
        defaultValue = if (Common.isScreenReaderActive(context)) 2 else 0
    )

    // Choose start destination based on uiMode
    val startDestination = when (uiMode) {
        // Only the exact value 2 selects full_settings; 0, 1 and any other stored number fall to
        // the else branch. Both strings name routes registered in the NavHost below.
        2 -> "full_settings"
        else -> "settings"
    }

    // Disable animations in ChromeOS or if they're turned off in settings
    val shouldAnimate = !(Common.isChromeOs(context) || Common.isAnimationDisabled(context))

    // Routes are plain strings with no arguments, so each backStackEntry parameter in the content
    // lambdas goes unread, and a screen gets everything through values captured from this
    // function. When a screen is pushed, the old one runs its exitTransition and the new one its
    // enterTransition. On back, the popped screen runs popExitTransition while the revealed one
    // runs popEnterTransition.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,

    ) {
        // Worked example for a 1080 pixel wide host: on entering, this screen starts at x = 1080
        // and slides to 0 over 800 ms, while the screen being left slides from 0 to -1080. On
        // back, this screen returns from -1080 and the popped one leaves toward 1080. The lambda
        // argument it is the full width passed in by slideInHorizontally and slideOutHorizontally,
        // so the offsets scale with the container. Changing one direction on a single route would
        // make the two screens of a transition slide against each other.
        composable(
            route = "full_settings",
            enterTransition = {
                if (shouldAnimate) {
                    // The starting offset equals the width, so the screen begins just off the
                    // right edge and slides left to rest.
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { it }
                    )
                } else {
                    // With shouldAnimate false the switch is instant, with no slide and no 800 ms
                    // wait.
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { -it }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    // The negative start brings the screen revealed by back in from the left edge,
                    // mirroring its exit.
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { -it }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    // The positive target sends the screen being popped off to the right, undoing
                    // its entry.
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { it }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) {
            // This is the root used when uiMode is 2. It receives the offset under the name
            // topOffset and is one of the two screens that get the player's view model.
            PlayerSettingsScreen(
                navController = navController,
                topOffset = topBarOffset,
                playerViewModel = playerViewModel
            )
        }

        // This is the root used for every uiMode other than 2, with the same transition set as
        // full_settings.
        composable(
            route = "settings",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { it }
                    )
                } else {
                    // tween(800) is written out in every route, so a changed duration has to be
                    // changed in each of them to keep the two screens of a transition in step.
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { -it }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { -it }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { it }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) {
            // The back button is hidden here; when this route is the start destination, it is the
            // bottom of this graph's back stack. It is the only screen in the graph that does not
            // receive topBarOffset.
            SettingsSingleScreen(
                navController = navController,
                shouldShowBackButton = false,
            )
        }

        // VoicesView takes the top bar offset through its isPopUp parameter and the player's view
        // model through imageModel. Both are passed by name, so reordering that screen's
        // parameters does not shift them.
        composable(
            route = "voices",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { it }
                    )
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { -it }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { -it }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { it }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) { backStackEntry ->
            VoicesView(navController = navController, isPopUp = topBarOffset, imageModel = playerViewModel)
        }

        // The speech and display screens below share one positional call shape: controller, false,
        // true, offset. The two flags bind by the order of each screen's own parameters, so check
        // that declaration before adding or moving a parameter on any of them.
        composable(
            route = "advanced_speech_settings",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { it }
                    )
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { -it }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { -it }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { it }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) { backStackEntry ->
            AdvancedSpeechSettingsView(navController, false, true, topBarOffset)
        }

        // This route uses the same call shape as advanced_speech_settings; only the screen drawn
        // differs.
        composable(
            route = "more_speech_settings",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { it }
                    )
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { -it }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { -it }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { it }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) { backStackEntry ->
            MoreSpeechSettingsView(navController, false, true, topBarOffset)
        }

        // Like the two speech routes above, its two flags are fixed literals, so every visit to
        // this route draws the screen with the same flag values.
        composable(
            route = "night_mode_settings",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { it }
                    )
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { -it }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { -it }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { it }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) { backStackEntry ->
            NightModeSettingsView(navController, false, true, topBarOffset)
        }

        // The display, button and font routes name the lambda argument fullWidth rather than it.
        // The numbers are unchanged, so on a 1080 pixel host this screen still enters from 1080
        // and leaves to -1080.
        composable(
            route = "advancedDisplay",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) { backStackEntry ->
            AdvancedDisplaySettingsView(navController, false, true, topBarOffset)
        }

        // The route string is camelCase here while the speech routes use underscores; navigate
        // calls must spell each one exactly as registered.
        composable(
            route = "highlightSetting",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) { backStackEntry ->
            HighlightSettingView(navController, false, true,
                topBarOffset)
        }

        // Of the two routes that draw ButtonFunctionsView, this one names its arguments. Each flag
        // value is therefore bound to the parameter written beside it, regardless of declaration
        // order.
        composable(
            route = "buttonFunctions",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) { backStackEntry ->
            ButtonFunctionsView(navController = navController, volumeOnly = false, fullClutterMode = true, isTTS = true, topBarOffset = topBarOffset)
        }

        // This route passes the same screen four positional values: false, false, true and the
        // offset. Their binding follows ButtonFunctionsView's declaration order rather than the
        // names used in buttonFunctions, so compare against that declaration to see which flag
        // separates the two routes.
        composable(
            route = "buttonFunctionsSimple",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) { backStackEntry ->
            ButtonFunctionsView(navController, false, false, true, topBarOffset)
        }

        // The font settings screen, and the two routes after it, take the controller, false, true
        // and the offset like the other display screens.
        composable(
            route = "fontSettings",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) { backStackEntry ->
            FontSettingsView(navController, false, true, topBarOffset)
        }

        // This is a separate route from fontSettings, so each gets its own back stack entry and
        // runs its own transitions when pushed.
        composable(
            route = "fontSize",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) { backStackEntry ->
            FontSizeSettingsView(navController, false, true, topBarOffset)
        }

        // The color scheme screen uses the same flags and slides as the other display routes.
        composable(
            route = "colorScheme",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) { backStackEntry ->
            ColorSchemeView(navController, false, true, topBarOffset)
        }

        // This route draws the same AdvancedDisplaySettingsView with the same arguments as
        // advancedDisplay, so navigating by either string shows an identical screen. They are
        // still distinct destinations, and popping returns through whichever one was pushed.
        composable(
            route = "additional_display_settings",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { fullWidth -> -fullWidth }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { fullWidth -> fullWidth }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) { backStackEntry ->
            AdvancedDisplaySettingsView(navController, false, true, topBarOffset)
        }

        // The sign-in route goes back to the it form of the offset lambdas, and its slides match
        // every other route. Its screen gets the same four positional values as the settings
        // screens, so they bind by its declaration order.
        composable(
            route = "cytarenSignIn",
            enterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { it }
                    )
                } else {
                    EnterTransition.None
                }
            },
            exitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { -it }
                    )
                } else {
                    ExitTransition.None
                }
            },
            popEnterTransition = {
                if (shouldAnimate) {
                    slideInHorizontally(
                        animationSpec = tween(800),
                        initialOffsetX = { -it }
                    )
                } else {
                    EnterTransition.None
                }
            },
            popExitTransition = {
                if (shouldAnimate) {
                    slideOutHorizontally(
                        animationSpec = tween(800),
                        targetOffsetX = { it }
                    )
                } else {
                    ExitTransition.None
                }
            },
        ) { backStackEntry ->
            CytarenSignInScreen(
                navController,
                false,
                true,
                topBarOffset
            )
        }
    }
}
