/*
 * Renders the player's text by collecting document state from the player view model and reading
 * display and speech preferences, then turning them into a font, colors, spacing, a text size and
 * a layout direction. A font size preference of 1000 or more hands everything to the sentence
 * view. Smaller sizes use a lazy column, driven by two effects: one reruns a scroll coroutine each
 * time scrolling starts or stops, and the other animates to a requested item. The remembered
 * scrollutil flag is shared by that coroutine and the list content.
 */
package app.player.subviews

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DeviceType
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.display.rememberFontFamily
import app.util.DefaultFontSize
import ui.helpers.DeviceSizeClass
import ui.itemsscreen.ListScrollCoroutine
import ui.player.SentenceModeView
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

import java.util.Locale

@Composable
fun PlayerList(
    listState: LazyListState,
    density: Density,
    screenSize: DeviceSizeClass,
    topPadding: Color,
    playerViewModel: PlayerViewModel,
) {
    val context = LocalContext.current
    // Same density as the screen, but without font scaling.
    val unscaledDensity = Density(density.density, 1f)
    val selText by playerViewModel.document.textState.selText.collectAsStateWithLifecycle()
    val displayedText by playerViewModel.document.textState.displayedText.collectAsStateWithLifecycle()
    val listItems by playerViewModel.document.chunks.collectAsStateWithLifecycle()
    val currentItem by playerViewModel.document.currentItem.collectAsStateWithLifecycle()
    // Read through .value instead of a delegate, so the nullable request can be passed on and used
    // as an effect key.
    val scrollJumpRequest = playerViewModel.document.scrollJumpRequest.collectAsStateWithLifecycle().value
    // The default font depends on whether a screen reader or high contrast is active when the
    // preference is read.
    val fontFamilyPreference by AppPrefs.getStringPreference(
        key = PreferenceKeys.FONT_FAMILY,
        defaultValue = if (Common.isScreenReaderActive(context) || Common.isHighContrastEnabled(context)) "Atkinson Hyperlegible" else "Lexend"
    )
    val fontSizePreference by AppPrefs.getIntPreference(
        key = PreferenceKeys.FONT_SIZE,
        defaultValue = DefaultFontSize(context)
    )
    val whitespacePreference by AppPrefs.getDoublePreference(
        key = PreferenceKeys.LINE_SPACING,
        defaultValue = if (screenSize.deviceType == DeviceType.PHONE) 1.4 else 1.5
    )
    val paragraphSpacingEnabled by AppPrefs.getBooleanPreference(PreferenceKeys.PARAGRAPH_SPACING_ENABLED)

    // Paragraph spacing replaces the between-content factor: with a list-mode size and spacing
    // enabled the factor is 0.0; otherwise it comes from the preference, defaulting to 0.05.
    val contentSpaceBetweenFactor =
        (if (fontSizePreference < 1000 && paragraphSpacingEnabled) 0.0
        else AppPrefs.getDoublePreference(
            PreferenceKeys.CONTENT_SPACE_BETWEEN,
            0.05
        ).value)

    val colorPreference by AppPrefs.getIntPreference(PreferenceKeys.TEXT_COLOR)
    val alphaPreference by AppPrefs.getTextIntensity()
    val selectedRGBA = Common.getTextColor(colorPreference, alphaPreference)
    val fontFamilyInUse = rememberFontFamily(fontFamilyPreference)
    val highlightingColorIndex by AppPrefs.getIntPreference(PreferenceKeys.WORD_HIGHLIGHT_COLOR)
    val sentenceColorIndex by AppPrefs.getIntPreference(
        key = PreferenceKeys.SENTENCE_HIGHLIGHT_COLOR,
        defaultValue = if (Common.isHighContrastEnabled(context)) 4 else 2
    )
    val ttsInterValue = AppPrefs.getDoublePreference(
        key = PreferenceKeys.TTS_INTER_VALUE,
        defaultValue = if (Common.isScreenReaderActive(context)) 0.5 else 2.5
    ).value
    val speedRatio = AppPrefs.getSpeedRatio(
        playerViewModel.document.highSpeed.collectAsStateWithLifecycle().value
    ).value

    // True only when the engine is exactly the local package and the speed ratio does not exceed
    // the inter value. For example, with a screen reader the default inter value is 0.5, so a
    // ratio of 1.0 makes this false.
    val ttsEngineIsLocalGoogleEngine = AppPrefs.getStringPreference(
        key = PreferenceKeys.TTS_ENGINE,
        defaultValue = if (Common.isScreenReaderActive(context) ||
            Common.isManagedDevice(context)
        ) "com.google.android.tts" else "com.google.android.tts.network"
    ).value == "com.google.android.tts" && !(ttsInterValue < speedRatio)

    // Word highlighting is used unless the local Google engine runs at a speed ratio not above the threshold.
    val ttsHighlightingEnabled =
        if (ttsEngineIsLocalGoogleEngine) 0 else 1

    val ttsPlayerScale = AppPrefs.getDoublePreference(
        key = PreferenceKeys.PLAYER_SCALE,
        defaultValue = 1.0
    ).value

    // Scales the font size by 800/18 and the player scale: size 18 at scale 1.0 gives 800.0, and
    // size 27 gives 1200.0.
    val textSizePreferenceDouble = ttsPlayerScale * (fontSizePreference * 800.0 / 18.0)

    val highlightingColor = Common.getWordHighlighterColor(highlightingColorIndex)
    // The word color is used while word highlighting is on; otherwise the sentence color, whose
    // default is 4 under high contrast and 2 otherwise, is used.
    val activeHighlightColor =
        if (ttsHighlightingEnabled != 0)
            highlightingColor
        else
            Common.getSentenceHighlighterColor(sentenceColorIndex)
    // Remembered so the flag survives recomposition while the scroll coroutine and the list
    // content both read and change it.
    val scrollutil = remember { mutableStateOf(false) }
    // Without a current item the device locale's language decides direction; for example "he"
    // gives right-to-left.
    val selectedLabel = currentItem?.language ?: Locale.getDefault().language
    val rtlLanguages = setOf("ar", "he", "iw", "fa", "ur")
    val layoutDirection =
        if (selectedLabel in rtlLanguages) LayoutDirection.Rtl
        else LayoutDirection.Ltr
    CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
        // Font sizes of 1000 and above switch to the sentence view.
        if (fontSizePreference >= 1000) {
            SentenceModeView(
                playerViewModel,
                selText,
                fontFamilyInUse,
                whitespacePreference,
                contentSpaceBetweenFactor,
                selectedRGBA,
                screenSize,
            )
        } else {
            // Keyed on the scrolling flag, so the previous run is cancelled and a new one starts
            // whenever scrolling starts or stops.
            LaunchedEffect(listState.isScrollInProgress) {
                ListScrollCoroutine(2, listState, scrollutil).run()
            }
            LaunchedEffect(scrollJumpRequest) {
                // A null request does nothing, and an index at or past the current item count is
                // ignored so the animation never targets a missing item.
                scrollJumpRequest?.let { if (it.index < listItems.size) listState.animateScrollToItem(it.index) }
            }
            // Sp-sized text inside the list is measured at font scale 1, so the system font scale
            // does not enlarge it on top of the size preference.
            CompositionLocalProvider(LocalDensity provides unscaledDensity) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    state = listState,
                    contentPadding = PaddingValues(
                        bottom = 32.dp
                    )
                )
                {
                    // PlayerListContent returns a builder that is applied here to the lazy list
                    // scope; topPadding is a Color and is only passed through.
                    PlayerListContent(
                        listItems,
                        playerViewModel,
                        scrollJumpRequest,
                        displayedText,
                        selText,
                        fontFamilyInUse,
                        whitespacePreference,
                        contentSpaceBetweenFactor,
                        paragraphSpacingEnabled,
                        topPadding,
                        selectedRGBA,
                        activeHighlightColor,
                        highlightingColor,
                        textSizePreferenceDouble,
                        fontSizePreference,
                        screenSize,
                        currentItem,
                        scrollutil,
                    )(this)
                }
            }
        }
    }
}
