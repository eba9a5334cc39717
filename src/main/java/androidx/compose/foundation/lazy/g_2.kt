package androidx.compose.foundation.lazy

import com.belnovo.brilatec.Section
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer

/**
 * Actions of the items list's rows, chosen by [kind]. Kind 5 (first: the section, second: the
 * items view model, third: the row's item) is the row's delete swipe: in the recycle bin the item
 * is erased for good, elsewhere it goes to the recycle bin (with the undo offer).
 */
class g_2(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The when has only an else branch, so every kind runs the delete body.
        when (kind) {
            else -> {
                // A null section is not the recycle bin, so the item is moved there rather than
                // erased.
                val section = first as Section?
                val container = second as ItemsContainer
                val item = third as Item
                if (section == Section.RECYCLE) container.eraseItem(item) else container.deleteItem(item)
            }
        }
    }
}
