/*
 * Extension helpers that pick related HtmlNodes by tag or position, and compare two nodes by name,
 * text and, for short text, attributes.
 */
package app.util2

import app.util.Elements
import app.util.HtmlNode
import app.util.NodeSequence

/**
 * A null tag matches no child, since equals against null is false, so the result is an empty list.
 */
fun HtmlNode.childrenWithTag(tag: String?): ArrayList<HtmlNode> =
    children().filterTo(ArrayList()) { noteService -> noteService.tag.name.equals(tag, ignoreCase = true) }

fun HtmlNode.getNeighbors(): List<HtmlNode> {
    return sequenceOf(NodeSequence(this, 1), children().asSequence()).flatten().toList()
}

fun HtmlNode.getDescendants(): List<HtmlNode> {
    // All elements include this node first, so it is skipped
    return getAllElements().drop(1)
}

fun HtmlNode.elementsByTag(tag: String): Elements {
    return getElementsByTag(tag)
}

/**
 * A null node or a different nodeName returns false before any text is read.
 */
fun HtmlNode.isSameContent(n2: HtmlNode?): Boolean {
    if (n2 == null) return false
    if (nodeName() != n2.nodeName()) return false
    val t1 = text()
    val t2 = n2.text()
    if (t1 != t2) return false
    if (t1.length > 20) return true // Large text, assume same after text match
    return attributes() == n2.attributes()
}
