/*
 * Passes true to the container's move when mode is nonzero, and false when it is zero.
 */
package app.ui.controls

import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer

suspend fun moveItems(itemsContainer: ItemsContainer, list: List<Item>,mode:Int) {
    itemsContainer.moveItems(mode!=0,list)
}
