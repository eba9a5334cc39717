/*
 * Builds the player settings screen: a top app bar with a two-segment toggle and an action button,
 * above a body that shows speech or display settings. The selected segment is the
 * playerSettingsPage int preference, read as State by both the segments and the body, so a change
 * to it recomposes both. Segment clicks pass 0 or 1 to a remembered SettingChangeHandler, and the
 * action button runs a remembered ClearZeroContinuation, both built on the composition's coroutine
 * scope.
 */
package app.player.subviews

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavController
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.display.DisplaySettingsView
import app.ui.AppIcons
import app.activation.SettingChangeHandler
import app.tasks.viewmodel.ClearZeroContinuation
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import ui.settings.speech.SpeechSettingsView
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.rememberCoroutineScope

@Composable
fun PlayerSettingsScreen(
    navController: NavController,
    topOffset: Dp,
    playerViewModel: PlayerViewModel
) {
    val context = LocalContext.current
    // This scope is cancelled when the screen leaves the composition, so work the handlers launch
    // on it stops with the screen.
    val coroutineScope = rememberCoroutineScope()

    val selectedTabIndex = AppPrefs.getIntPreference(PreferenceKeys.playerSettingsPage)
    // Keyed on scope and context, so one handler instance survives recompositions and is rebuilt
    // only when either of them changes.
    val onSettingChange = remember(coroutineScope, context) {
        SettingChangeHandler(coroutineScope, context, 1)
    }

    Scaffold(
        topBar = { topAppBar(selectedTabIndex, onSettingChange, coroutineScope, context, topOffset) },
        content = { padding -> screenBody(selectedTabIndex, topOffset, navController, playerViewModel, padding) }
    )
}

@Composable
private fun topAppBar(
    selectedTabIndex: State<Int>,
    onSettingChange: (Int) -> Unit,
    coroutineScope: CoroutineScope,
    context: Context,
    topOffset: Dp
) {
    // offset moves the bar on screen without changing its measured size, so the Scaffold's content
    // padding leaves out topOffset, and screenBody has to apply the same shift itself.
    CenterAlignedTopAppBar(
        title = { segmentedButtonRow(selectedTabIndex, onSettingChange) },
        actions = { topBarIconButton(coroutineScope, context) },
        modifier = Modifier.offset(y = topOffset)
    )
}

@Composable
fun segmentedButtonRow(
    selectedTabIndex: State<Int>,
    onSettingChange: (Int) -> Unit
) {
    // SegmentedButton is an extension on the row scope, so the receiver is handed on explicitly as
    // this.
    SingleChoiceSegmentedButtonRow {
        segmentedButtonItems(selectedTabIndex, onSettingChange, this)
    }
}

@Composable
fun segmentedButtonItems(
    selectedTabIndex: State<Int>,
    onSettingChange: (Int) -> Unit,
    scope: SingleChoiceSegmentedButtonRowScope
) {
    // Both itemShape calls use count 2, and index picks which outer corners are rounded. A stored
    // value other than 0 or 1 leaves neither button selected.
    scope.SegmentedButton(
        selected = selectedTabIndex.value == 0,
        onClick = { onSettingChange(0) },
        shape = SegmentedButtonDefaults.itemShape(index = 0, count = 2),
        label = AppIcons.segmentFirst,
        )
    scope.SegmentedButton(
        selected = selectedTabIndex.value == 1,
        onClick = { onSettingChange(1) },
        shape = SegmentedButtonDefaults.itemShape(index = 1, count = 2),
        label = AppIcons.segmentSecond
    )
}

@Composable
fun topBarIconButton(coroutineScope: CoroutineScope, context: Context) {
    val onClick = remember(coroutineScope, context) {
        ClearZeroContinuation(coroutineScope, context)
    }
    IconButton(
        onClick = onClick,
        content = AppIcons.topBarAction
    )
}

@Composable
private fun screenBody(
    selectedTabIndex: State<Int>,
    topOffset: Dp,
    navController: NavController,
    playerViewModel: PlayerViewModel,
    padding: PaddingValues
) {
    // Modifier order matters: the Scaffold padding is applied first, then the padded area is
    // shifted down by topOffset to line up with the offset bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .offset(y = topOffset),
        contentAlignment = Alignment.TopStart
    ) {
        // 0 shows speech settings, and every other value, 1 included, shows display settings.
        if (selectedTabIndex.value == 0) SpeechSettingsView(navController, model = playerViewModel)
        else DisplaySettingsView(navController)
    }
}
