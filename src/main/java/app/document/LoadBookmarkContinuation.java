/*
 * Holds an article item, an id and a bookmark that PlayerDocument.loadBookmark reads back when
 * resumed; invokeSuspend saves the result, sets label's sign bit and calls loadBookmark.
 */
package app.document;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.belnovo.brilatec.data.model.ArticleItem;
import com.belnovo.brilatec.data.model.Bookmark;

public final class LoadBookmarkContinuation extends ContinuationImpl {
   public ArticleItem item;
   /**
    * id is a boxed Short, so it can be null as well as any value from -32768 to 32767.
    */
   public Short id;
   public Bookmark bookmark;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public LoadBookmarkContinuation(PlayerDocument owner, ContinuationImpl completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.loadBookmark(this);
   }
}
