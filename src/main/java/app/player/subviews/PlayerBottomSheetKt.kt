/*
 * Shows the player's modal bottom sheet and picks its content from the selected sheet type.
 * PlayerBottomSheet reads a highlight-mode preference and uses it with the sheet type to choose
 * the scrim colour and whether the sheet may rest half-open. It then hosts playerSheetContent,
 * which dispatches on the type. Dismissing by scrim or swipe goes through
 * playerViewModel.closeBottomSheet, and so does the content's own onDismiss, with the same scope
 * and sheet state.
 */
package app.player.subviews

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ui.helpers.DeviceSizeClass
import ui.annotation.FindScreen
import ui.annotation.NavigationPanelSheet
import com.belnovo.brilatec.ui.helpers.PDFViewerScreen
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.paragraph.CommentSheetData
import com.belnovo.brilatec.SheetType
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlayerBottomSheet(
    selectedSheetType: SheetType,
    playerViewModel: PlayerViewModel,
    deviceSizeClass: DeviceSizeClass
) {
    // Kept across recompositions so both dismiss paths hand the same scope to closeBottomSheet.
    val scope = rememberCoroutineScope()
    // Read through a delegate, so a change to the preference recomposes the sheet, and 0 is used
    // when nothing is stored.
    val highlightModeStartForRead by AppPrefs.instance.getIntPreference(
        key = PreferenceKeys.HIGHLIGHT_MODE_START_FOR_READ,
        defaultValue = 0
    )

    // Only Settings with mode 1 gets a transparent scrim: mode 1 makes follows true, while mode 0
    // or 2 leaves the dimmed scrim.
    val follows = selectedSheetType == SheetType.Settings && highlightModeStartForRead == 1
    // Since && binds tighter than ||, the preference matters only for Settings with mode 2, while
    // Navigation, Comment, Find and Pdf always skip the half-open state and More never does.
    val needsFullSize = selectedSheetType == SheetType.Settings && highlightModeStartForRead == 2 ||
            selectedSheetType == SheetType.Navigation ||
            selectedSheetType is SheetType.Comment ||
            selectedSheetType == SheetType.Find ||
            selectedSheetType is SheetType.Pdf


    val targetScrimColor = if (follows) Color.Transparent
    else MaterialTheme.colorScheme.onBackground.copy(alpha = 0.32f)

    // Fades between clear and dimmed when the mode changes while the sheet is open, instead of
    // jumping.
    val scrim by animateColorAsState(
        targetValue = targetScrimColor,
        label = "DisplaySettingsTransparency"
    )

    // The skip flag is read when the state is first remembered, so a later change of mode does not
    // re-create this state; each sheet type gets its own, as the player screen keys the sheet by it.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = needsFullSize)

    // The empty dragHandle lambda removes the default handle, so the content fills the top of the
    // sheet.
    ModalBottomSheet(
        onDismissRequest = { playerViewModel.closeBottomSheet(scope, sheetState) },
        sheetState = sheetState,
        scrimColor = scrim,
        dragHandle = {},
        content = {
            playerSheetContent(
                selectedSheetType = selectedSheetType,
                playerViewModel = playerViewModel,
                onDismiss = {
                    playerViewModel.closeBottomSheet(scope, sheetState)
                },
                deviceSizeClass = deviceSizeClass
            )
        }
    )
}

/**
 * Declared on ColumnScope so it can be called directly inside ModalBottomSheet's content lambda.
 */
@Composable
private fun ColumnScope.playerSheetContent(
    selectedSheetType: SheetType,
    playerViewModel: PlayerViewModel,
    onDismiss: () -> Unit,
    deviceSizeClass: DeviceSizeClass
) {
    // Any type not listed, a missing Comment paragraph, or a null document for Pdf leaves the
    // sheet open with no content.
    when (selectedSheetType) {
        // Settings gets no onDismiss, so it closes only by scrim tap, swipe or back.
        SheetType.Settings -> SettingsSheet(playerViewModel = playerViewModel, topPadding = (-8).dp)

        // The sheet opens on the note of the paragraph at the position asked for.
        is SheetType.Comment -> playerViewModel.document.chunks.value
            .firstOrNull { it.index == selectedSheetType.position }?.let { it as? CommentSheetData }?.let {
                CommentSheet(
                    paragraph = it,
                    onDismissRequest = onDismiss
                )
            }

        SheetType.Navigation -> NavigationPanelSheet(onDismissRequest = onDismiss)
        SheetType.Find -> FindScreen(onDismissRequest = onDismiss)
        is SheetType.Pdf -> playerViewModel.getDocument()?.let { PDFViewerScreen(it) }

        SheetType.More -> PlayerMoreSheet(
            onDismissRequest = onDismiss,
            playerViewModel = playerViewModel,
            deviceSizeClass = deviceSizeClass
        )

        else -> {}
    }
}
