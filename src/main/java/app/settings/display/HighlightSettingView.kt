/*
 * Builds a Compose settings screen for highlight options: a Scaffold whose collapsing top bar and
 * scrolling list are tied together by one scroll behavior. HighlightSettingView creates that
 * behavior and passes it both to SmartAppBar and into HighlightSettingContent, which attaches it
 * to the LazyColumn unless interop scrolling is requested. The content reads the stored
 * TTS_INTER_VALUE, the stored engine package and the screen-reader state to build labels, a speed
 * display and an engine flag, then hands them to HighlightListContent. The item composables render
 * a section header and a slider bound to the same TTS_INTER_VALUE key.
 */
package app.settings.display

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.belnovo.brilatec.R
import com.belnovo.brilatec.Common

import app.common.ContentDescriptionSemantics
import app.settings.AppPrefs
import app.settings.PrefKeys
import app.settings.PreferenceKeys
import app.settings.forms.FormSliderRow
import ui.helpers.BackButton
import ui.helpers.SectionHeader
import ui.helpers.SmartAppBar
import insets.adjustForBottomBar

import androidx.navigation.NavController
import androidx.navigation.NavHostController

@Composable
fun HighlightSettingView(
    navController: NavController,
    showBottomBar: Boolean = true,
    useInteropScroll: Boolean = false,
    topOffset: Dp = 0.dp
) {
    val context = LocalContext.current

    // Collapsing top app bar behavior
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    Scaffold(
        topBar = {
            SmartAppBar(
                title = { highlightColorHeader() },
                navigationIcon = {
                    BackButtonContent(navController)
                },
                scrollBehavior = scrollBehavior,
                offsetContent = useInteropScroll,
                offsetY = topOffset,
            )
        }
    ) { paddingValues: PaddingValues ->
        HighlightSettingContent(
            showBottomBar = showBottomBar,
            useInteropScroll = useInteropScroll,
            scrollBehavior = scrollBehavior,
            topOffset = topOffset,
            paddingValues = paddingValues
        )
    }
}

@Composable
fun HighlightSettingContent(
    showBottomBar: Boolean,
    useInteropScroll: Boolean,
    scrollBehavior: TopAppBarScrollBehavior,
    topOffset: Dp,
    paddingValues: PaddingValues,
) {
    val context = LocalContext.current

    val highlighters = Common.getHighlighters()

    // The six labels are passed as one positional list, so reordering them changes which string
    // sits at each index.
    val labels = listOf(
        stringResource(R.string.Off),
        stringResource(R.string.SemiTransparent),
        stringResource(R.string.SemiTransparentContrast),
        stringResource(R.string.Opaque),
        stringResource(R.string.OpaqueContrast),
        stringResource(R.string.Gray),
    )

    // Screen-reader users get 0.5 as the fallback and others get 2.5; HighlightSliderItem uses the
    // same pair for the same key, so the displayed speed and the slider share one fallback.
    val defaultSpeed = if (Common.isScreenReaderActive(context)) 0.5 else 2.5
    val speedDisplay = Common.getSpeedDisplay(
        AppPrefs.getDoublePreference(
            PreferenceKeys.TTS_INTER_VALUE, defaultSpeed
        ).value
    )

    // Adjust padding for bottom app bar
    val adjustedPadding = adjustForBottomBar(paddingValues, showBottomBar)

    // With interop scrolling, the list's scroll goes to the hosting View-based nested scroll
    // parent instead of the app bar behavior, so this list does not collapse the bar; the same
    // flag sets offsetContent on SmartAppBar.
    val nestedScrollModifier = if (useInteropScroll) {
        Modifier.nestedScroll(rememberNestedScrollInteropConnection())
    } else {
        Modifier.nestedScroll(scrollBehavior.nestedScrollConnection)
    }

    // The ".network" package is the fallback only when no screen reader is active and the device
    // is not managed; otherwise the fallback is "com.google.android.tts".
    val ttEngine = AppPrefs.getStringPreference(
        PrefKeys.ttsEnginePackage, if (!Common.isScreenReaderActive(context) && !Common.isManagedDevice(context)) {
        "com.google.android.tts.network"
    } else {
        "com.google.android.tts"
    }).value

    // This is an exact match, so the ".network" fallback gives false. For example, with no screen
    // reader, an unmanaged device and nothing stored, isGoogle is false.
    val isGoogle = ttEngine == "com.google.android.tts"

    // The offset by topOffset applies first, then nested scroll, then adjustedPadding; the 16dp
    // vertical content padding is added inside all of these.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .offset(y = topOffset)
            .then(nestedScrollModifier)
            .padding(adjustedPadding),
        contentPadding = PaddingValues(vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        HighlightListContent(
            highlighters = highlighters,
            isGoogle = isGoogle,
            labels = labels,
            context = context,
            speedDisplay = speedDisplay
        )
    }

}

@Preview(showBackground = true)
@Composable
fun PreviewHighlightSettingView() {
    // The controller has no graph set; it exists only so HighlightSettingView has something to
    // pass to BackButton.
    val navController = NavHostController(LocalContext.current)

    MaterialTheme {
        HighlightSettingView(navController)
    }
}

@Composable
fun HighlightSectionHeaderItem(wordHighlighting: Boolean, scope: LazyItemScope) {
    // A true flag selects the word-highlighter title; false selects the sentence-highlighter
    // header.
    val title = if (wordHighlighting)
        stringResource(com.belnovo.brilatec.R.string.wordhighlighter) else
        stringResource(com.belnovo.brilatec.R.string.SentenceHighlighter_Header)

    SectionHeader(title)
}

@Composable
fun HighlightSliderItem(context: Context, ccd: String, scope: LazyItemScope) {
    val wpm2 = stringResource(
        com.belnovo.brilatec.R.string.disablewordhighlighter
    )

    // This must stay equal to defaultSpeed in HighlightSettingContent, because both read
    // TTS_INTER_VALUE.
    val hldefault = if (Common.isScreenReaderActive(context))
        0.5
    else
        2.5

    val pk = remember(ccd) {
        ContentDescriptionSemantics(ccd)
    }

    // The lambda is remembered once, so the callback keeps the same identity across recompositions
    // and discards the committed value.
    val cb = remember {
        { _: Double -> }
    }

    // The 0.5 to 4.0 range contains both fallback values, 0.5 and 2.5.
    FormSliderRow(
        title = wpm2,
        min = 0.5,
        max = 4.0,
        onValueCommitted = cb,
        dataStoreKey = PreferenceKeys.TTS_INTER_VALUE,
        defaultValue = hldefault
    )
}

@Composable
fun BackButtonContent(navController: NavController) {
    BackButton(navController = navController)
}
