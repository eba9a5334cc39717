/*
 * Stores each item's list position as its orderIndex and saves it through the container's item
 * service. A failing item is only logged, so the items after it are still saved.
 */
package app.coroutines

import android.util.Log
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import java.util.ArrayList

class ItemOrderSaver(
    private val items: ArrayList<Item>,
    private val container: ItemsContainer
) {
    suspend fun save() {
        items.forEachIndexed { index, item ->
            try {
                item.orderIndex = index.toShort()
                container.itemService.updateItem(item)
            } catch (e: Exception) {
                Log.e("ItemsContainer", e.message ?: "")
            }
        }
    }
}
