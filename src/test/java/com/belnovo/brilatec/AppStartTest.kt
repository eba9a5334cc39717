/*
 * Starts the app in Robolectric from the launcher intent that the package manager resolves, then
 * checks the first screen: the application class, the activity and the four tab labels, and that
 * tapping a tab writes its key to the preferences DataStore. Each test launches its own scenario
 * and closes it through use. The compose rule is empty, so it finds whatever composition the
 * launched activity sets.
 */
package com.belnovo.brilatec

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.settings.PreferenceKeys
import com.belnovo.brilatec.activities.MainActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private fun launch(): ActivityScenario<MainActivity> {
        // The non-null assertion fails the test at once if no launcher activity is declared for
        // this package.
        val intent: Intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return ActivityScenario.launch(intent)
    }

    /**
     * Blocks the test thread for the DataStore's first value; null while no tab was ever stored.
     */
    private fun storedTab(): String? = runBlocking { context.dataStore.data.first()[PreferenceKeys.selectedTab] }

    @Test
    fun launcherIntentStartsTheShellWithItsTabs() {
        launch().use { scenario ->
            assertTrue(context is MainApplication)
            scenario.onActivity { assertTrue(it is MainActivity) }
            for (tab in listOf("Headlines", "Now speaking", "Library", "Extras")) {
                // The tab name is the failure message, so a failure says which label is missing;
                // matching all nodes lets a label shown twice still pass.
                assertTrue(tab, compose.onAllNodesWithText(tab).fetchSemanticsNodes().isNotEmpty())
            }
        }
    }

    @Test
    fun choosingATabStoresIt() {
        launch().use {
            compose.onNodeWithText("Library").performClick()
            // The Library tab is stored as "archive", not by its label; the write happens later
            // than the click, hence the wait of up to 10 seconds.
            compose.waitUntil(10_000) { storedTab() == "archive" }
            // The library tab's own screen follows: its title is the tab's.
            compose.waitUntil(10_000) { compose.onAllNodesWithText("Library").fetchSemanticsNodes().size == 2 }
        }
    }
}
