/*
 * Tests display settings rows end to end. Each test seeds one preference with store, opens the
 * extras screen via openExtras, and goes to Settings and a row. It changes the value through the
 * UI and then checks stored(...). Several tests also recreate the activity and expect the stored
 * choice to be selected again. The scenario is closed by use at the end of each test.
 */
package com.belnovo.brilatec.settings

import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.toPixelMap
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import app.settings.PreferenceKeys
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics mode gives captureToImage real pixels for the colour check.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DisplaySettingsTest {
    /**
     * An empty rule launches no activity: openExtras starts the scenario each test uses.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /** On a phone 470 dp (940 px) tall the list stops at 28 before the whole sentences entry. */
    @Test
    @Config(qualifiers = "xhdpi")
    fun fontSizeIsStoredAndShownAgainAfterRecreate() {
        // Seeded with 14 so that reading 20 afterwards can only come from the tap.
        store(PreferenceKeys.FONT_SIZE, 14)
        compose.openExtras().use { scenario ->
            compose.tap("Settings")
            compose.tap("Font size")
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Whole sentences"))
            compose.waitFor(hasText("28"))
            // No node for 60 is in the tree.
            assertEquals(0, compose.onAllNodes(hasText("60")).fetchSemanticsNodes().size)
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("20"))
            compose.tap("20")
            compose.waitFor(chosen("20"))
            assertEquals(20, stored(PreferenceKeys.FONT_SIZE))
            // After recreate, the chosen mark can come only from the stored value.
            scenario.recreate()
            compose.waitFor(chosen("20"))
            // Back on the settings list, the Font size row shows the new size.
            compose.back(scenario)
            compose.waitFor(hasText("Font size"))
            compose.waitFor(hasText("20"))
        }
    }

    @Test
    fun chosenFontIsStoredAndTheListGoesBack() {
        // Seeded with another font so that Merriweather is a real change.
        store(PreferenceKeys.FONT_NAME, "Lexend")
        compose.openExtras().use {
            compose.tap("Settings")
            compose.tap("Font")
            compose.tap("Merriweather")
            compose.waitUntil(10_000) { stored(PreferenceKeys.FONT_NAME) == "Merriweather" }
            // Choosing a font returns to the settings list, where the Font size row shows.
            compose.waitFor(hasText("Font size"))
        }
    }

    @Test
    fun colourStyleIsStoredAndAppliedAgainAfterRecreate() {
        // Seeded with 2; choosing "Style 3" is expected to store 3.
        store(PreferenceKeys.themeKey, 2)
        compose.openExtras().use { scenario ->
            compose.tap("Settings")
            compose.tap("Theme")
            compose.tap("Style 3")
            compose.waitFor(chosen("Style 3"))
            assertEquals(3, stored(PreferenceKeys.themeKey))
            scenario.recreate()
            compose.waitFor(chosen("Style 3"))
            // Two steps back reach the screen with the buy row.
            repeat(2) { compose.back(scenario) }
            // The buy row is drawn on the scheme's primary colour: style 3's, not the default's.
            compose.waitFor(hasText("Buy pro version"))
            val row = compose.onNodeWithText("Buy pro version").captureToImage().toPixelMap().buffer
            // Groups the row's pixels by colour and takes the most frequent one. That colour must
            // be style 3's light primary.
            assertEquals(app.ui.style3.themeColors().light.primary.toArgb(), row.groupBy { it }.maxBy { it.value.size }.key)
        }
    }

    @Test
    fun wordHighlighterColourIsStoredAndShownAgainAfterRecreate() {
        store(PreferenceKeys.WORD_HIGHLIGHTER, 0)
        compose.openExtras().use { scenario ->
            compose.tap("Settings")
            compose.tap("Highlight color")
            compose.tap("Green")
            compose.waitFor(chosen("Green"))
            // The test expects Green to be stored as 2.
            assertEquals(2, stored(PreferenceKeys.WORD_HIGHLIGHTER))
            scenario.recreate()
            compose.waitFor(chosen("Green"))
        }
    }

    @Test
    fun switchRowStoresItsValue() {
        store(PreferenceKeys.JUSTIFY_TEXT, false)
        compose.openExtras().use {
            compose.tap("Settings")
            compose.tap("Justify text")
            compose.waitUntil(10_000) { stored(PreferenceKeys.JUSTIFY_TEXT) == true }
            // Checks that the switch is drawn on, not only that the value was stored.
            compose.waitFor(hasText("Justify text") and SemanticsMatcher.expectValue(SemanticsProperties.ToggleableState, ToggleableState.On))
        }
    }

    @Test
    fun sliderRowStoresItsValue() {
        store(PreferenceKeys.LINE_HEIGHT, 1.2)
        compose.openExtras().use {
            compose.tap("Settings")
            compose.tap("Advanced")
            compose.waitFor(hasContentDescription("Line height"))
            // SetProgress sets the slider value directly.
            compose.onNodeWithContentDescription("Line height").performSemanticsAction(SemanticsActions.SetProgress) { it(1.8f) }
            // The float 1.8f widens to 1.7999999523…, so the comparison uses that double, not 1.8.
            compose.waitUntil(10_000) { stored(PreferenceKeys.LINE_HEIGHT) == 1.8f.toDouble() }
        }
    }
}
