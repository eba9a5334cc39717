/*
 * Shows two lists of choices: the light or dark mode and the app's colour style. Each value is
 * read as a preference state and written back through AppPrefs.saveIntPref on a coroutine from the
 * screen's scope. Tapping a row only writes the store. The check mark moves once the preference
 * state reports the new value and the list recomposes. The scroll connection is either the app
 * bar's collapse behaviour or, with useInteropScroll, a connection to a hosting view-based parent.
 * Every row is drawn by ChoiceRow.
 */
package app.settings.display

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R
import insets.adjustForBottomBar
import kotlinx.coroutines.launch
import ui.helpers.BackButton
import ui.helpers.Checkmark
import ui.helpers.SmartAppBar

/**
 * The theme screen: light or dark (or following the system, or sepia), stored under THEME, and
 * the app's colour style 1 to 8, stored under themeKey and applied by ThemeSelector.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ColorSchemeView(
    navController: NavController,
    showBottomBar: Boolean = true,
    useInteropScroll: Boolean = false,
    offsetY: Dp = 0.dp,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // Compared below with each label's position in modes, so the stored integer is that position.
    val themeMode by AppPrefs.getIntPreference(PreferenceKeys.THEME)
    // The same default as ThemeSelector, so the checked style is the one shown.
    val style by AppPrefs.getIntPreference(PreferenceKeys.themeKey, if (Common.isManagedDevice(context)) 1 else 2)
    // The order is the stored encoding: index 0 follows the system, 1 is light, 2 dark and 3
    // sepia. Reordering these labels would change what already saved values mean.
    val modes = listOf(
        stringResource(R.string.SystemLightDark),
        stringResource(R.string.light),
        stringResource(R.string.dark),
        stringResource(R.string.sepia),
    )

    Scaffold(
        topBar = {
            SmartAppBar(
                title = { themeHeader() },
                navigationIcon = { BackButton(navController) },
                scrollBehavior = scrollBehavior,
                offsetContent = useInteropScroll,
                offsetY = offsetY,
            )
        }
    ) { paddingValues ->
        val connection = if (useInteropScroll) rememberNestedScrollInteropConnection() else scrollBehavior.nestedScrollConnection
        // With useInteropScroll, nested scrolling goes to the hosting view system instead of
        // collapsing this screen's app bar. offsetY moves the list together with the bar.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .offset(y = offsetY)
                .nestedScroll(connection)
                .padding(adjustForBottomBar(paddingValues, showBottomBar)),
            contentPadding = PaddingValues(vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // The index becomes the value written. Tapping "dark" saves 2 under THEME, and that
            // row is checked once themeMode reads 2.
            modes.forEachIndexed { mode, label ->
                item {
                    ChoiceRow(label, themeMode == mode) {
                        scope.launch { AppPrefs.saveIntPref(PreferenceKeys.THEME, mode, context) }
                    }
                }
            }
            item { advancedSectionHeader() }
            // Styles are stored as the number itself, not an index. Row 3 writes 3, and number is
            // also the format argument of the row's label.
            for (number in 1..8) {
                item {
                    ChoiceRow(stringResource(R.string.ColorStyle, number), style == number) {
                        scope.launch { AppPrefs.saveIntPref(PreferenceKeys.themeKey, number, context) }
                    }
                }
            }
        }
    }
}

/** A choice row: the chosen one has a tinted background and a check mark. */
@Composable
private fun ChoiceRow(title: String, selected: Boolean, onClick: () -> Unit) {
    // The tint is drawn before the padding, so it spans the full row width. heightIn keeps each
    // row at least 48 dp tall. Merged semantics let a screen reader treat the title and the check
    // mark as one item.
    Row(
        modifier = Modifier
            .background(if (selected) MaterialTheme.colorScheme.surfaceContainerLow else Color.Transparent)
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .heightIn(min = 48.dp)
            .clickable(onClick = onClick)
            .semantics(mergeDescendants = true) {},
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title the width the check mark leaves free, so a long title wraps
        // and the check mark stays at the end.
        Text(title, modifier = Modifier.weight(1f).padding(end = 16.dp), style = MaterialTheme.typography.bodyLarge)
        Checkmark(checked = selected)
    }
}
