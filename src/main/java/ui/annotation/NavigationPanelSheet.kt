package ui.annotation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import insets.adjustForBottomBar

/** Navigation panel with a bottom bar for switching between chapters, titles and annotations */
@Composable
fun NavigationPanelSheet(onDismissRequest: () -> Unit) {

    // The stored label drives both the bar selection and the content below, and TitlesTab is shown
    // when nothing is stored.
    val panelPosition = AppPrefs.getStringPreference(
        PreferenceKeys.navigationPanelKey, TitlesTab.label)

    Scaffold(
        bottomBar = {

            BottomAppBar {

                val scope = rememberCoroutineScope()
                val context = LocalContext.current

                // Bar order follows this list: chapters, titles, annotations.
                for (item in arrayListOf(ChaptersTab, TitlesTab, AnnotationTab)) {

                    NavigationBarItem(
                        selected = (item.label == panelPosition.value),
                        onClick = { navigationClick(scope, item, context) },
                        icon = { PanelIcon(item) },
                        label = {
                            Text(
                                text = stringResource(item.position),
                                fontSize = 10.sp,
                                textAlign = TextAlign.Center,
                                maxLines = 1
                            )
                        },
                    )
                }
            }
        }
    ) { paddingValues ->

        /* The content of the navigation panel */

        /* Adjust layout for the bottom bar */
        val contentPadding = adjustForBottomBar(paddingValues, true)

        Box(
            modifier = Modifier.padding(contentPadding),
            contentAlignment = Alignment.TopStart
        ) {

            // A stored value matching none of the three labels leaves the content area empty.
            when (panelPosition.value) {

                ChaptersTab.label -> { ChaptersScreen(onDismissRequest) }

                TitlesTab.label -> { TitlesScreen(onDismissRequest) }

                AnnotationTab.label -> { AnnotationScreen(onDismissRequest) }
            }
        }
    }
}

/** The bottom bar icon that symbolizes the current navigation  mode */
@Composable
fun PanelIcon(item: NavTab) {

    var icon = item.icon
    // The same fallback as the panel's, so that with no stored value both agree on the current tab.
    val state = AppPrefs.getStringPreference(
        PreferenceKeys.navigationPanelKey, TitlesTab.label)

    // Uses selectedIcon when this item is the one stored in the preference, and falls back to
    // icon when selectedIcon is null.
    if (item.label == state.value) { item.selectedIcon?.let { icon = it } }

    Icon(icon, null)
}
