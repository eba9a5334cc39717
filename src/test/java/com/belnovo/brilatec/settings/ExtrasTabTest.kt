/*
 * Checks the Extras tab under Robolectric by launching the app, tapping through its rows and
 * asserting either the screen each row reaches or the intent it starts. Each test opens its own
 * activity, because the compose rule starts none. The tests share the app's stored preferences.
 * That is why the headlines test puts its value back afterwards, and why the shortcut test first
 * stores a different tab.
 */
package com.belnovo.brilatec.settings

import android.app.Application
import android.content.Intent
import android.view.KeyEvent
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import app.settings.PreferenceKeys
import com.belnovo.brilatec.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExtrasTabTest {
    /**
     * An empty compose rule launches no activity, so each test's own scenario supplies the UI that
     * the rule's finders search.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun everyRowOfTheExtrasAndSettingsListsOpensItsScreen() {
        // Each entry pairs the row labels to tap, in order, with a matcher that only the target
        // screen shows. For example, Settings then Font is expected to show "Atkinson
        // Hyperlegible".
        val screens = listOf(
            listOf("Settings", "Voices") to hasContentDescription("More"),
            listOf("Settings", "Advanced speech") to hasText("Attention enhancement"),
            listOf("Settings", "More", "Night reading") to hasText("Night mode"),
            listOf("Settings", "Font size") to hasText("11"),
            listOf("Settings", "Font") to hasText("Atkinson Hyperlegible"),
            listOf("Settings", "Theme") to hasText("Style 1"),
            listOf("Settings", "Highlight color") to hasText("Word highlighter"),
            listOf("Settings", "Advanced") to hasText("Advanced display settings"),
            listOf("Settings", "Button functions") to hasText("Volume buttons"),
            listOf("Recycle bin") to hasText("No items"),
            listOf("About") to hasText("1.0"),
            // Last: leaving the log-in browser by the system back ends the activity.
            listOf("Log in to websites") to hasText("Log in"),
        )
        // `use` closes the scenario when the loop ends, even if a wait inside it fails.
        compose.openExtras().use { scenario ->
            for ((rows, screen) in screens) {
                rows.forEach { compose.tap(it) }
                compose.waitFor(screen)
                // One back press per tapped row returns to the Extras list, so the next entry
                // starts from the same place. Settings > More > Night reading takes three presses.
                repeat(rows.size) { compose.back(scenario) }
            }
        }
    }

    @Test
    fun helpOpensACustomTabAndContactSupportAMail() {
        compose.openExtras().use {
            // The shadow application records every activity start. Each read of
            // nextStartedActivity removes the oldest one, so the second read below gets the mail
            // intent, not the help intent again.
            val app = shadowOf(context as Application)
            compose.tap("Help")
            val help = app.nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, help.action)
            assertEquals("https://example.com/help", help.dataString)
            // CustomTabsIntent always puts this session extra on its intent, which tells a custom
            // tab apart from a plain browser view.
            assertTrue(help.hasExtra(CustomTabsIntent.EXTRA_SESSION))
            compose.tap("Send an email")
            val mail = app.nextStartedActivity
            assertEquals(Intent.ACTION_SENDTO, mail.action)
            assertEquals("mailto:support@example.com", mail.dataString)
        }
    }

    /** Settings' headlines switch stays shown while headlines are on, so they can be turned off again. */
    @Test
    fun headlinesAreTurnedOffInSettings() {
        store(PreferenceKeys.showHeadlines, true)
        // The finally block restores true even when the wait times out, so later tests start from
        // the same stored value.
        try {
            compose.openExtras().use {
                compose.tap("Settings")
                compose.tap("Show headlines")
                // Passes only once the tap has reached the stored preference, within 10 000 ms.
                compose.waitUntil(10_000) { stored(PreferenceKeys.showHeadlines) == false }
            }
        } finally {
            store(PreferenceKeys.showHeadlines, true)
        }
    }

    @Test
    fun ctrlFiveSwitchesToTheExtrasTab() {
        // Storing a different tab first means the Extras screen can only appear through the
        // shortcut.
        store(PreferenceKeys.selectedTab, "articles")
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        ActivityScenario.launch<MainActivity>(intent).use { scenario ->
            compose.waitFor(hasText("No items"))
            // Down and up of Ctrl+5 enter the window as a keyboard's do, through its decor view.
            scenario.onActivity { activity ->
                for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) {
                    // The meta state sets both the generic and the left Ctrl flag, which is how a
                    // physical left Ctrl key reports itself.
                    val key = KeyEvent(0, 0, action, KeyEvent.KEYCODE_5, 0, KeyEvent.META_CTRL_ON or KeyEvent.META_CTRL_LEFT_ON)
                    activity.window.decorView.dispatchKeyEvent(key)
                }
            }
            compose.waitFor(hasText("Log in to websites"))
            // The switch is saved as well as shown, so a relaunch would reopen Extras.
            assertEquals("extras", stored(PreferenceKeys.selectedTab))
        }
    }
}
