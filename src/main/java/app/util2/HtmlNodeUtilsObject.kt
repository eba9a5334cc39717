package app.util2

import org.jsoup.nodes.Element

/** Lookups in a jsoup element tree for `HtmlTextConverter`. */
object HtmlNodeUtils {
    /** The elements with tag [tag] below [node], without [node] itself, in document order. */
    @JvmStatic
    fun getNodesByType(node: Element, tag: String): List<Element> =
        node.getElementsByTag(tag).filter { it !== node }

    /** Whether the two are one element of the tree, not two equal ones. */
    @JvmStatic
    fun isSameNode(first: Element, second: Element): Boolean = first === second

    /** Every element below [node], in document order. */
    @JvmStatic
    fun descendants(node: Element): List<Element> = node.allElements.drop(1)

    @JvmStatic
    fun childElements(node: Element): List<Element> = node.children()
}
