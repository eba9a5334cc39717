package ui.itemsscreen.sheets

import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import ui.helpers.AlertState

/**
 * A sheet row that asks through a dialog, selected by [kind]: 0 the new-item sheet's folder row,
 * 1 the headlines sheet's feed address row, 2 its folder row. The sheet closes and [alert] shows
 * on the items screen.
 */
class CredentialsKeyContinuation(
    private val onDismiss: () -> Unit,
    private val container: ItemsContainer,
    private val alert: AlertState,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0, 1, 2 -> {
                onDismiss()
                container.setAlert(alert)
            }
        }
    }
}
