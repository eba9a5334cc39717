package ui.itemsscreen

import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer

/** The key of an item's row in the list: its UI key, which changes when the row must be rebuilt. */
class ItemsRowKeyProvider(private val container: ItemsContainer) : (Item) -> Any {
    override fun invoke(item: Item): Any = container.uiKeyFor(item)
}
