/*
 * Looks for article body text after a given node, climbing one ancestor per pass. Each pass keeps
 * the later siblings that read as prose and stores them in resultRef once one of them is long
 * enough and some kept node yields an a tag. The climb stops at a missing parent, at rootNode, or
 * once more than four candidatesRef nodes share a level.
 */
package app.article2

import app.util2.HtmlNodeUtils
import com.belnovo.brilatec.Common
import jk.HtmlNode
import kotlin.jvm.internal.Ref

internal class ArticleTextFinder(
    private val resultRef: Ref.ObjectRef<List<HtmlNode>?>,
    private val rootNode: HtmlNode,
    private val helper: ArticleNodeHelper,
    private val minLengthFactor: Double,
    private val candidatesRef: Ref.ObjectRef<List<HtmlNode>?>,
) : kotlin.jvm.functions.Function2<HtmlNode, HtmlNode, kotlin.Unit> {

    override fun invoke(_articleNode: HtmlNode, thisHnode: HtmlNode) {
        var current: HtmlNode = _articleNode
        var list = ArrayList<HtmlNode>()
        while (true) {
            val iterable = HtmlNodeUtils.children(current)
            val list1 = ArrayList<HtmlNode>()
            var i = 0
            for (node in iterable) {
                if (i != 0) {
                    list1.add(node)
                    continue
                }
                // While current is the article node itself no child is ever taken, so the first
                // pass finds nothing; higher up, collection starts at the first child that is not
                // the article node.
                if (!HtmlNodeUtils.isSame(_articleNode, current) && !HtmlNodeUtils.isSame(node, _articleNode)) {
                    list1.add(node)
                    i = 1
                }
            }
            val list2 = list1.toMutableList()
            val index = list2.indexOfFirst { HtmlNodeUtils.isSame(it, _articleNode) }
            // Drops everything up to and including the article node, so only later siblings are
            // scanned; at higher levels the article node is not a direct child, index is -1 and
            // every collected child stays.
            val startIdx = if (index == -1) 0 else index + 1

            val iterable1 = list2.drop(startIdx)
            val list3 = ArrayList<HtmlNode>()
            for (node in iterable1) {
                val l4 = node
                var add = false
                // Length limits scale with minLengthFactor: at 2.0 the 50-character limit becomes
                // 25, at 0.5 it becomes 100; only this p or content-node rule excludes thisHnode.
                if ((l4.tagName() == "p" || helper.nodeClassifier.isContentNode(l4)) && l4.text().trim().length > 50.0 / minLengthFactor && !HtmlNodeUtils.isSame(l4, thisHnode)) add = true
                if (l4.tagName() == "li" && l4.text().trim().length > (50 / minLengthFactor)) add = true
                if (l4.tagName() == "div" && l4.text().trim().length > (50 / minLengthFactor)
                    && HtmlNodeUtils.children(l4).none { it.tagName() != "text" }
                    && l4.text().any { Common.sentenceEndings.contains(it) }
                ) add = true
                if (add) list3.add(node)
            }
            val list4 = list3.toMutableList()
            val list5 = ArrayList<HtmlNode>()
            for (node in iterable1) {
                val l4 = node
                if (l4.tagName() == "span" && l4.text().trim().length > 50 / minLengthFactor
                    && Common.sentenceEndings.contains(l4.text().trimEnd().lastOrNull() ?: "*")
                ) {
                    val list6 = l4.parents().toList()
                    // Spans nested inside an already kept node are skipped so their text is not
                    // counted twice.
                    if (list6.isEmpty() || list6.none { ArticleNodeHelper.isInList(it, list4) }) {
                        list5.add(node)
                    }
                }
            }
            list4.addAll(list5)

            if (!list4.isEmpty()) {
                for (l4 in list4) {
                    if (l4.text().trim().length > 30 / minLengthFactor && !list4.isEmpty()) {
                        // This check ignores l4, so when no kept node has an a tag under it the
                        // whole list is passed over for this level.
                        if (list4.none { !HtmlNodeUtils.findByTag(it, "a").isEmpty() }) continue
                        resultRef.element = list4
                        return
                    }
                }
            }
            current = current.parentNode ?: break
            list = ArrayList<HtmlNode>()
            for (child in HtmlNodeUtils.children(current)) {
                // candidatesRef.element must be set before the climb reaches this point, since the
                // cast fails on null.
                if (!HtmlNodeUtils.isSame(child, thisHnode) && ArticleNodeHelper.isInList(child, candidatesRef.element as List<HtmlNode>)) {
                    list.add(child)
                }
            }
            // The children of rootNode are never scanned, because the loop ends as soon as current
            // reaches it.
            if (HtmlNodeUtils.isSame(current, rootNode) || (list.size > 4 && !list.isEmpty())) {
                break
            }
        }
    }
}
