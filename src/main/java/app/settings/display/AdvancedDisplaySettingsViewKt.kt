/*
 * Builds a Compose settings screen: a collapsing top app bar over a lazy list with a line-height
 * slider, a character-spacing slider and an auto-scroll picker, each bound to a preference key.
 * Two further preferences decide whether the spacing slider is enabled. Device size and
 * accessibility state pick some defaults. The caller chooses whether list scrolling drives the app
 * bar or goes through interop, and bottomBarHeight shifts both the bar's content and the list by
 * the same amount.
 */
package app.settings.display

import android.app.Application
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.DeviceType
import com.belnovo.brilatec.R
import app.settings.forms.FormPickerRow
import app.settings.forms.FormSliderRow
import ui.helpers.BackButton
import ui.helpers.SmartAppBar
import insets.adjustForBottomBar
import androidx.navigation.NavController as NavigationController
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.util.DefaultFontSize

/**
 * Advanced display settings screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AdvancedDisplaySettingsView(
    navController: NavigationController,
    isOverlayMode: Boolean = true,
    disableScrollbar: Boolean = false,
    bottomBarHeight: Dp = 0.dp
) {
    // The list feeds this behaviour only when disableScrollbar is false; otherwise the bar
    // receives no scroll events from the list.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    val context = LocalContext.current.applicationContext as Application

    // Called directly in the composable body, so it runs again on every recomposition; only the
    // line-height default uses its result.
    val deviceSize = Common.categorizeDeviceSize()

    Scaffold(
        topBar = {
            SmartAppBar(
                title = { Text(stringResource(R.string.AdvancedDisplaySettings)) },
                navigationIcon = { BackButton(navController) },
                scrollBehavior = scrollBehavior,
                offsetContent = disableScrollbar,
                offsetY = bottomBarHeight,
            )
        }
    ) { innerPadding ->
        val pad = adjustForBottomBar(innerPadding, isOverlayMode)

        // Interop connection when requested, otherwise the app bar's scroll behaviour
        val nestedScrollConnection: NestedScrollConnection =
            if (disableScrollbar) rememberNestedScrollInteropConnection()
            else scrollBehavior.nestedScrollConnection

        // Delegated read with DefaultFontSize(context) as the fallback; it is used only to decide
        // whether the spacing slider is enabled.
        val fontSize by AppPrefs
            .getIntPreference(PreferenceKeys.FONT_SIZE, DefaultFontSize(context))

        val spacingEnabled by AppPrefs
            .getBooleanPreference(PreferenceKeys.SPACING_ENABLED)

        // The offset comes before nestedScroll and padding, so the whole list, padded area
        // included, moves down by bottomBarHeight, matching the offsetY given to the app bar.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .offset(y = bottomBarHeight)
                .nestedScroll(nestedScrollConnection)
                .padding(pad),
            contentPadding = androidx.compose.foundation.layout.PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            item {
                // Phones default to 1.4 and every other device type to 1.5, both inside the
                // slider's 1.0 to 2.0 range.
                val defaultLineHeight = if (deviceSize.deviceType == DeviceType.PHONE) 1.4 else 1.5

                FormSliderRow(
                    title = stringResource(R.string.LineHeight_Header),
                    min = 1.0,
                    max = 2.0,
                    dataStoreKey = PreferenceKeys.LINE_HEIGHT,
                    defaultValue = defaultLineHeight,
                    onValueCommitted = { }
                )
            }
            item {
                // The slider is enabled only when spacing is on and the font size is below 1000;
                // for example, spacingEnabled true with fontSize 1000 disables it.
                FormSliderRow(
                    title = stringResource(R.string.CharacterSpacing_Header),
                    min = 0.0,
                    max = 2.0,
                    dataStoreKey = PreferenceKeys.CHARACTER_SPACING,
                    defaultValue = 0.05,
                    onValueCommitted = { },
                    disabled = !(spacingEnabled && fontSize < 1000)
                )
            }
            item {
                // Labels and values pair by position, so Top stores 0 and Off stores 4; reordering
                // either list changes what gets stored.
                FormPickerRow(
                    title = stringResource(R.string.AutoScrollParagraph_Header),
                    preferenceKey = PreferenceKeys.AUTO_SCROLL_PARAGRAPH,
                    options = listOf(
                        stringResource(R.string.Top),
                        stringResource(R.string.Middle),
                        stringResource(R.string.Bottom),
                        stringResource(R.string.MinimizeScrolling),
                        stringResource(R.string.Off)
                    ),
                    values = listOf(0, 1, 2, 3, 4),
                    defaultValue = when {
                        // The screen reader check comes first, so with both a screen reader and
                        // disabled animations the default is 0 (Top), not 3; with neither it is 1
                        // (Middle).
                        Common.isScreenReaderActive(context) -> 0
                        Common.isAnimationDisabled(context) -> 3
                        else -> 1
                    },
                    onSelected = { }
                )
            }
        }
    }
}
