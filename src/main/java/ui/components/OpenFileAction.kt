package ui.components

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.itemsscreen.sheets.writeOnePreference
import ui.itemsscreen.sheets.writeZeroPreference

/**
 * An entry of the open row's menu, selected by [kind]: the menu closes and the choice is stored,
 * 3 one file at a time (0), 4 several files (1). The open row reads it to pick its file picker.
 */
class OpenFileAction(
    private val scope: CoroutineScope,
    private val menuExpanded: MutableState<Boolean>,
    private val context: Context,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The menu closes at once. The write runs later in scope, so the stored choice may lag the
        // tap.
        menuExpanded.value = false
        // Any kind other than 3 or 4 only closes the menu.
        when (kind) {
            3 -> scope.launch { context.writeZeroPreference() }
            4 -> scope.launch { context.writeOnePreference() }
        }
    }
}
