/*
 * Enum constants usable as functions on untyped values: a cast to ContentItem that gives null when
 * the value is not one, its author, and a non-empty test on a String.
 */
package app.coroutines

import com.belnovo.brilatec.data.model.ContentItem

enum class ItemFilter : (Any) -> Any? {
    ITEM_AS_CONTENT {
        override fun invoke(item: Any): ContentItem? = item as? ContentItem
    },
    AUTHOR_OF{
        override fun invoke(item: Any): String? = (item as ContentItem).author
    },
    NON_EMPTY {
        override fun invoke(item: Any): Boolean = (item as String).isNotEmpty()
    }
}
