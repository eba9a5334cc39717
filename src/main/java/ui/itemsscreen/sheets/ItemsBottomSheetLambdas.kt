package ui.itemsscreen.sheets

import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.runtime.Composable

/** The items sheet's composable parts, held as single shared values. */
object ItemsBottomSheetLambdas {
    val dragHandle: @Composable () -> Unit = { BottomSheetDefaults.DragHandle() }
}
