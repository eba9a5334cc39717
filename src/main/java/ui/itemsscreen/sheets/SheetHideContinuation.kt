/*
 * Suspends until the sheet's hide animation finishes, and is called from the dismiss coroutine in
 * ItemsBottomSheet.
 */
package ui.itemsscreen.sheets

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState

@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun hideSheet(sheetState: SheetState) {
    sheetState.hide()
}
