/*
 * Stacks the speech, display, articles and headlines settings into one scrolling list. Each
 * section comes right after its header composable from SettingsComposableLambdas. Each section
 * view gets the navController, so its rows can open their own screens. The list's nested scroll is
 * tied to the bar's collapse, and the Scaffold's padding keeps the content below the bar.
 */
package app.cytaren.signin

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.cytaren.signin.SettingsComposableLambdas.broadcastsHeaderLambda
import app.cytaren.signin.SettingsComposableLambdas.nowSpeakingHeaderLambda
import app.cytaren.signin.SettingsComposableLambdas.readingHeaderLambda
import app.cytaren.signin.SettingsComposableLambdas.settingsLowerTextLambda
import app.cytaren.signin.SettingsComposableLambdas.speechHeaderLambda
import app.settings.display.DisplaySettingsView
import ui.helpers.BackButton
import ui.helpers.SmartAppBar
import ui.settings.speech.SpeechSettingsView

/**
 * All settings on one screen, a section each: speech, the reading screen, now speaking and
 * headlines, each under its header.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsSingleScreen(
    navController: NavController,
    shouldShowBackButton: Boolean = true,
) {
    // The same behaviour drives the bar and the list's nestedScroll. Scrolling the list is what
    // collapses the bar.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // The back button appears only when shouldShowBackButton is true; otherwise the bar has no
    // navigation icon.
    Scaffold(
        topBar = {
            SmartAppBar(
                title = settingsLowerTextLambda,
                navigationIcon = { if (shouldShowBackButton) BackButton(navController) },
                scrollBehavior = scrollBehavior,
            )
        }
    ) { paddingValues ->
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .nestedScroll(scrollBehavior.nestedScrollConnection)
                .padding(paddingValues),
            contentPadding = PaddingValues(vertical = 16.dp),
        ) {
            // Each header is its own list item, placed just before its section's view. The order
            // of these item calls is the order on screen, so moving a view means moving its header
            // with it.
            item(content = speechHeaderLambda)
            item { SpeechSettingsView(navController) }
            item(content = readingHeaderLambda)
            item { DisplaySettingsView(navController) }
            item(content = nowSpeakingHeaderLambda)
            item { ArticlesSettingsView(navController) }
            item(content = broadcastsHeaderLambda)
            item { HeadlinesSettingsView(navController) }
        }
    }
}
