/*
 * Builds the main screen by reading the saved selected tab from AppPrefs and assembling the tab
 * list for AdaptiveNavigationComponent. In the content slot it draws the navigation graph that
 * matches that tab. Each tab has its own NavHostController, created up front, so switching tabs
 * keeps each tab's back stack. The tablet layout gets one extra tab.
 */
package app.tasks.viewmodel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.compose.rememberNavController
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.DeviceType
import ui.extras.ExtrasNavGraph
import ui.helpers.AdaptiveNavigationComponent
import ui.helpers.DeviceSizeClass
import ui.itemsscreen.ItemsNavGraph

object MainScreenComposables {
    val mainScreenLambda: @Composable (DeviceSizeClass) -> Unit = { deviceSizeClass ->
        mainScreenContent(deviceSizeClass)
    }

    @Composable
    fun mainScreenContent(
        deviceSizeClass: DeviceSizeClass
    ) {
        val prefs = AppPrefs
        // When nothing is stored yet, contentStrings' tab is the one selected first.
        val tabDefault = contentStrings.title
        val tabState = prefs.getStringPreference(PreferenceKeys.selectedTab, tabDefault, true)

        // All five controllers are remembered on every composition, not only the visible tab's, so
        // a tab's navigation state survives while another tab is shown.
        val itemsNavController = rememberNavController()
        val articlesNavController = rememberNavController()
        val settingsNavController = rememberNavController()
        val extrasNavController = rememberNavController()
        val contactNavController = rememberNavController()

        val originalTabs = arrayListOf(
            IconKeys,
            contentStrings,
            SettingsTab,
            ArticleMapper
        )

        // Inserting at index 3 puts DataStoreProvider before ArticleMapper. Tablets get IconKeys,
        // contentStrings, SettingsTab, DataStoreProvider, ArticleMapper, while phones keep the
        // four-entry list.
        if (deviceSizeClass.deviceType == DeviceType.TABLET) {
            originalTabs.add(3, DataStoreProvider)
        }

        AdaptiveNavigationComponent(
            navigationItems = originalTabs,
            deviceSizeClass = deviceSizeClass
        ) { innerPadding: PaddingValues ->
            val selectedItem = tabState.value
            // The branch is chosen by comparing the stored string with each tab's title. A stored
            // value that matches no title renders no content, because the when has no else branch.
            when (selectedItem) {
                // Only the bottom inset of innerPadding is applied to each graph, so top and side
                // spacing are left to the graph itself.
                IconKeys.title -> ItemsNavGraph(
                    navController = itemsNavController,
                    modifier = Modifier.padding(
                        bottom = innerPadding.calculateBottomPadding()
                    ),
                    deviceSizeClass = deviceSizeClass
                )

                contentStrings.title -> ItemsNavGraph(
                    navController = articlesNavController,
                    modifier = Modifier.padding(
                        bottom = innerPadding.calculateBottomPadding()
                    ),
                    deviceSizeClass = deviceSizeClass
                )

                SettingsTab.title -> ItemsNavGraph(
                    navController = settingsNavController,
                    modifier = Modifier.padding(
                        bottom = innerPadding.calculateBottomPadding()
                    ),
                    deviceSizeClass = deviceSizeClass
                )

                ArticleMapper.title -> ExtrasNavGraph(
                    navController = extrasNavController,
                    modifier = Modifier.padding(
                        bottom = innerPadding.calculateBottomPadding()
                    ),
                    deviceSizeClass = deviceSizeClass
                )

                DataStoreProvider.title -> ItemsNavGraph(
                    navController = contactNavController,
                    modifier = Modifier.padding(
                        bottom = innerPadding.calculateBottomPadding()
                    ),
                    deviceSizeClass = deviceSizeClass
                )
            }
        }
    }
}
