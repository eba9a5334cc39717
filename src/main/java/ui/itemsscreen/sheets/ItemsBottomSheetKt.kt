/*
 * Shows one modal bottom sheet for the items screen and picks its body from the selected sheet
 * type. ItemsBottomSheet creates the sheet state, a coroutine scope and a single onDismiss lambda.
 * That lambda hides the sheet through hideSheet and then resets the container's sheet to
 * NoBottomSheet. itemsBottomSheetContent switches on the type and hands onDismiss to most
 * variants, and the sheet state as well to the export sheets.
 */
package ui.itemsscreen.sheets

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import com.belnovo.brilatec.NoBottomSheet
import com.belnovo.brilatec.BottomSheet
import com.belnovo.brilatec.ExportAudioSheetType
import com.belnovo.brilatec.ExportWordSheetType
import com.belnovo.brilatec.FilterSheetType
import com.belnovo.brilatec.HeadlinesSheetType
import com.belnovo.brilatec.PdfSheetType
import com.belnovo.brilatec.SortSheetType
import com.belnovo.brilatec.ui.helpers.PDFViewerScreen
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ItemsBottomSheet(selectedSheetType: BottomSheet, itemsContainer: ItemsContainer) {
    // With skipPartiallyExpanded set to true the sheet has no half-open stop, so it is either
    // fully expanded or hidden.
    val modalBottomSheetState =
        rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope2 = rememberCoroutineScope()
    // Shared by the sheet itself and every content variant, so all dismiss paths animate the sheet
    // closed the same way.
    // Once hidden, the sheet is no longer the container's, so the same sheet can open again.
    val onDismiss: () -> Unit = { scope2.launch { hideSheet(modalBottomSheetState) }.invokeOnCompletion { if (!modalBottomSheetState.isVisible) itemsContainer.setBottomSheet(NoBottomSheet) } }
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = modalBottomSheetState,
        dragHandle = ItemsBottomSheetLambdas.dragHandle,
        content = {
            itemsBottomSheetContent(selectedSheetType, itemsContainer, onDismiss, modalBottomSheetState, this)
        }
    )
}

/**
 * Object sheet types are matched by identity, while the data-carrying ones are matched with is and
 * pass their payload (item, article or document) on to their sheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun itemsBottomSheetContent(
    sheetType: BottomSheet,
    container: ItemsContainer,
    onDismiss: () -> Unit,
    modalBottomSheetState: SheetState,
    scope1: ColumnScope
) {
    // FilterBottomSheet and PDFViewerScreen get no dismiss callback. Any type not listed,
    // NoBottomSheet included, falls through to NewBottomSheet.
    when (sheetType) {
        FilterSheetType -> FilterBottomSheet(container)
        SortSheetType -> SortBottomSheet(container, onDismiss)
        HeadlinesSheetType -> NewHeadlinesBottomSheet({ onDismiss() }, container)
        is ExportAudioSheetType -> ExportAudioFileSheet(sheetType.item, modalBottomSheetState, onDismiss)
        is ExportWordSheetType -> ExportWordDocSheet(sheetType.article, modalBottomSheetState, onDismiss)
        is PdfSheetType -> PDFViewerScreen(sheetType.document)
        else -> NewBottomSheet(onDismiss = { onDismiss() }, itemsContainer = container)
    }
}
