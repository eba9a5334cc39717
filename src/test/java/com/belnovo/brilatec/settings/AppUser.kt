package com.belnovo.brilatec.settings

import android.content.Context
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.settings.PreferenceKeys
import com.belnovo.brilatec.activities.MainActivity
import com.belnovo.brilatec.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

/** What the settings tests do as a user: start the app, open the Extras tab, tap rows, go back. */
val context: Context get() = ApplicationProvider.getApplicationContext()

/**
 * Reads one value from the store's current snapshot, blocking the caller; gives null where the key
 * was never written.
 */
fun <T> stored(key: Preferences.Key<T>): T? = runBlocking { context.dataStore.data.first()[key] }

/** The store is one per process: a test sets what it starts from. */
fun <T> store(key: Preferences.Key<T>, value: T) = runBlocking { context.dataStore.edit { it[key] = value } }

/** Starts the app from its launcher intent on the now speaking tab and taps the Extras tab. */
fun ComposeTestRule.openExtras(): ActivityScenario<MainActivity> {
    // Fixes the tab the app reopens on, since the store keeps whatever tab an earlier test in this
    // process left.
    store(PreferenceKeys.selectedTab, "articles")
    // The launcher intent is null when the package has no launcher activity, and the test fails
    // here.
    val scenario = ActivityScenario.launch<MainActivity>(context.packageManager.getLaunchIntentForPackage(context.packageName)!!)
    tap("Extras")
    // Waits until the Extras list is composed before the scenario is handed back.
    waitFor(hasText("Settings"))
    return scenario
}

fun ComposeTestRule.waitFor(matcher: SemanticsMatcher) =
    waitUntil(10_000) { onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

/** Scrolls the list that holds the row into view, as a user would, and taps it. */
fun ComposeTestRule.tap(text: String) {
    // A row below the fold isn't composed until scrolled to, so either the row or some scrollable
    // list is enough to go on.
    waitUntil(10_000) {
        onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty() ||
            onAllNodes(hasScrollToIndexAction()).fetchSemanticsNodes().isNotEmpty()
    }
    val lists = onAllNodes(hasScrollToIndexAction())
    for (i in lists.fetchSemanticsNodes().indices) {
        // A list that doesn't hold the row throws on scroll and is skipped; the first that scrolls
        // ends the search, and if none does the row must already be shown.
        if (runCatching { lists[i].performScrollToNode(hasText(text)) }.isSuccess) break
    }
    // Where several nodes carry the text, the first one is tapped.
    onAllNodes(hasText(text)).onFirst().performClick()
    waitForIdle()
}

fun ComposeTestRule.back(scenario: ActivityScenario<MainActivity>) {
    // Going through the activity's back dispatcher makes this a system back for every registered
    // back handler.
    scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
    waitForIdle()
}

/** A choice row shown as the chosen one (its check mark). */
fun chosen(text: String) = hasText(text) and hasContentDescription("Selected")
