package ui.itemsscreen

import com.belnovo.brilatec.data.model.Item

/**
 * The content type of an item's row, so rows of one kind (folder, article, headline) reuse each
 * other's layout. Only kind 1, item rows, is used.
 */
class ItemsRowTypeProvider(private val kind: Int) : (Item) -> Any? {
    override fun invoke(item: Item): Any? = item::class.simpleName
}
