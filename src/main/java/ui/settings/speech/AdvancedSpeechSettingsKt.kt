/*
 * Builds the advanced speech settings screen as a Scaffold whose top bar and scrolling list both
 * come from AdvancedSpeechSettingsLambdas. One collapsing scroll behavior is created here and
 * passed to both, so list scrolling can collapse the bar.
 */
package ui.settings.speech

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import ui.helpers.SmartAppBar

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdvancedSpeechSettingsView(
    navController: NavController,
    showSettings: Boolean = true,
    showAdvanced: Boolean = false,
    topPadding: Dp = 0.dp
) {
    // The list attaches this behavior's connection only when showAdvanced is false; otherwise the
    // bar receives no scroll from the list.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    // topPadding goes both to the bar as offsetY and to the list, which shifts itself down by the
    // same amount.
    Scaffold(
        topBar = {
            SmartAppBar(
                title = AdvancedSpeechSettingsLambdas.titleLambda,
                navigationIcon = AdvancedSpeechSettingsLambdas.advancedSpeechBackButtonLambda(navController),
                scrollBehavior = scrollBehavior,
                offsetContent = showAdvanced,
                offsetY = topPadding
            )
        },
        content = { innerPadding ->
            AdvancedSpeechSettingsLambdas.advancedSpeechSettingsList(
                showSettings,
                showAdvanced,
                scrollBehavior,
                topPadding,
                innerPadding
            )
        }
    )
}
