/*
 * Builds a settings screen that lists font sizes, each drawn at its own size, where tapping a row
 * stores that size. FontSizeSettingsView reads the stored size from AppPrefs and chooses which
 * sizes fit the window height. It hands them, along with that state, a coroutine scope and the
 * context, to FontListBuilder for the list body. FontListItem compares its size with the state to
 * show a checkmark, and on tap launches saveFontSize.
 */
package app.settings.display

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.util.DefaultFontSize
import com.belnovo.brilatec.R
import insets.adjustForBottomBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.helpers.BackButton
import ui.helpers.Checkmark
import ui.helpers.SmartAppBar

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FontSizeSettingsView(
    navController: NavController,
    showBottomBar: Boolean,
    useInteropScroll: Boolean = false,
    offsetY: Dp = 0.dp
) {
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // State holding the stored size, with DefaultFontSize(context) passed as the default; rows
    // compare against its value to decide which one is checked.
    val fontSizeFlow = AppPrefs.getIntPreference(
        key = PreferenceKeys.FONT_SIZE,
        defaultValue = DefaultFontSize(context)
    )

    Scaffold(
        topBar = @Composable {
            SmartAppBar(
                title = { },
                navigationIcon = @Composable { BackButton(navController) },
                scrollBehavior = scrollBehavior,
                offsetContent = useInteropScroll,
                offsetY = offsetY
            )
        },
        content = { paddingValues ->
            val adjusted = adjustForBottomBar(paddingValues, showBottomBar)
            val nestedConnection = if (useInteropScroll) {
                // Inside a View-based scrolling parent, the list forwards nested scroll through
                // the interop connection; in that mode the collapsing app bar gets no scroll from
                // the list.
                rememberNestedScrollInteropConnection()
            } else {
                scrollBehavior.nestedScrollConnection
            }

            // 1000 stands for the max sentence mode entry
            val fontSizes = listOf(
                11,
                12,
                13,
                14,
                15,
                16,
                17,
                18,
                19,
                20,
                22,
                24,
                26,
                28,
                32,
                36,
                40,
                44,
                52,
                60,
                1000
            )
            val windowInfo = LocalWindowInfo.current
            val screenHeightDp = with(LocalDensity.current) { windowInfo.containerSize.height.toDp() }
            val isScaled = screenHeightDp > 900.dp
            val displaySizes = if (isScaled) {
                // Windows taller than 900dp show all twenty-one entries, up to 60.
                fontSizes
            } else {
                // Windows 900dp tall or less drop every size from 32 up but keep the 1000
                // sentinel, so the list runs 11 to 28 and then max sentence mode: fifteen entries,
                // matching the 28 used as the sentinel's sample size.
                fontSizes.filter { it < 32 || it >= 1000 }
            }
            val imSampleSize = if (isScaled) 60 else 28
            val itemBgColor = MaterialTheme.colorScheme.surfaceContainerLow

            // Keep the previewed sizes independent of the system font scale
            val fixedDensity = Density(LocalDensity.current.density, 1f)
            CompositionLocalProvider(LocalDensity provides fixedDensity) {
                // Density is kept while fontScale is forced to 1, so a row's sp value renders as
                // the same number of dp; for example, the 20 row stays 20dp text even at a 1.3
                // system scale.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .offset(y = offsetY)
                        .nestedScroll(nestedConnection)
                        .padding(adjusted),
                    contentPadding = PaddingValues(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                    content = FontListBuilder(displaySizes, fontSizeFlow, itemBgColor, coroutineScope, context, imSampleSize)
                )
            }
        }
    )
}

/**
 * One row of the font size list: [size] drawn in its own size (the max sentence mode entry in
 * [imSampleSize]), checked when it is the stored size, storing it when tapped.
 */
@Composable
fun FontListItem(
    size: Int,
    fontSizeFlow: State<Int>,
    itemBgColor: Color,
    coroutineScope: CoroutineScope,
    context: Context,
    imSampleSize: Int
) {
    // Plain equality with the stored value: if the stored size is not among the displayed sizes
    // (for example 40 on a short window), no row shows as selected.
    val isSelected = size == fontSizeFlow.value

    // mergeDescendants makes the label and checkmark one accessibility node, and the click covers
    // the whole row.
    Row(
        modifier = Modifier
            .background(if (isSelected) itemBgColor else Color.Transparent)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .heightIn(min = 48.dp)
            .clickable {
                // The store write suspends, so it is launched in the supplied scope rather than
                // run inside the click handler.
                coroutineScope.launch {
                    saveFontSize(
                        size,
                        context
                    )
                }
            }
            .semantics(mergeDescendants = true) { },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 1000 sentinel shows the localized max sentence mode label instead of a number.
        val displayText = if (size == 1000) {
            stringResource(R.string.MaxSentenceMode)
        } else {
            size.toString()
        }
        // The sentinel is drawn at imSampleSize rather than 1000sp, for example 28sp on a short
        // window.
        val fontSize = if (size == 1000) {
            imSampleSize.sp
        } else {
            size.sp
        }

        // weight(1f) lets the text take the free width, keeping the checkmark at the row's end.
        Text(
            text = displayText,
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp),
            fontSize = fontSize,
            style = MaterialTheme.typography.bodyLarge
        )

        Checkmark(checked = isSelected)
    }
}
