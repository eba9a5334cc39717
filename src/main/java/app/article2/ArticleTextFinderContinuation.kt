/*
 * Holds the suspended state of ArticleNodeHelper.extractArticle between resumptions, with fields
 * for its arguments and locals, from the context and headline to the node lists and loop counters.
 */
package app.article2

import android.content.Context
import app.coroutines.ItemsViewState
import be.ContinuationImpl
import com.belnovo.brilatec.data.model.HeadlineItem
import jk.HtmlNode
import jk.HtmlNodeGroup
import kotlin.jvm.internal.Ref

internal class ArticleTextFinderContinuation(private val owner: ArticleNodeHelper, completion: ContinuationImpl?) :
    ContinuationImpl(completion) {
    var result: Any? = null
    var stateBits: Int = 0

    var /* synthetic */ rootRefCopy: Ref.ObjectRef<*>? = null
    var /* synthetic */ context: Context? = null
    var /* synthetic */ headline: HeadlineItem? = null
    var /* synthetic */ repository: ItemsViewState? = null
    var /* synthetic */ parser: CookieLoader? = null
    var /* synthetic */ rootRef: Ref.ObjectRef<*>? = null
    var /* synthetic */ title: String? = null
    var /* synthetic */ text: String? = null
    var /* synthetic */ factor: Double = 0.0
    var /* synthetic */ currentNode: HtmlNode? = null
    var /* synthetic */ nodesList: List<*>? = null
    var /* synthetic */ filtered: List<*>? = null
    var /* synthetic */ candidates: List<*>? = null
    var /* synthetic */ selected: List<*>? = null
    var /* synthetic */ nodeGroup: HtmlNodeGroup? = null
    var /* synthetic */ iterator: Iterator<*>? = null
    var /* synthetic */ i: Int = 0
    var /* synthetic */ j: Int = 0
    var /* synthetic */ index: Int = 0

    /**
     * Stores the resumed value, sets the top bit of stateBits, then calls extractArticle with null
     * for all five leading arguments and this object, so the values it needs on re-entry can come
     * only from these fields or owner.
     */
    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        this.stateBits = this.stateBits or Integer.MIN_VALUE
        return owner.extractArticle(null, null, null, null, null, this)
    }
}
