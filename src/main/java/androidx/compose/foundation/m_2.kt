package androidx.compose.foundation

import androidx.compose.ui.geometry.Offset
import com.belnovo.brilatec.AppBarState
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer

/**
 * Pointer callbacks of the items list, chosen by [kind]. Kind 13 (first: the app bar's state,
 * second: the items view model, third: the row's item) is a long press on a row: it starts the
 * selection bar if it isn't showing yet and selects or unselects the item.
 */
class m_2(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        // Every kind runs this body, and the offset isn't read.
        when (kind) {
            else -> {
                val appBarState = first as AppBarState
                val container = second as ItemsContainer
                val item = third as Item
                // The bar state is the one captured when this lambda was built. SELECTION is set
                // only when that state differs.
                if (appBarState != AppBarState.SELECTION) {
                    container.setAppBarType(AppBarState.SELECTION)
                }
                // Runs on every long press, so a second press on the same row unselects it.
                container.toggleSelection(item)
            }
        }
    }
}
