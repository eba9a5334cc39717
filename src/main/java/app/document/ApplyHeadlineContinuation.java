/*
 * Holds a headline item, an article layout and two flags for PlayerDocument.applyHeadline;
 * invokeSuspend saves the result, sets label's sign bit and calls applyHeadline with itself.
 */
package app.document;

import app.article2.ArticleLayout;
import com.belnovo.brilatec.data.model.HeadlineItem;

public final class ApplyHeadlineContinuation extends be.c_2 {
   public HeadlineItem id;
   public ArticleLayout snapshot;
   public boolean buffer;
   public boolean text;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public ApplyHeadlineContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The OR with Integer.MIN_VALUE changes only the top bit, so a label of 2 becomes
      // 0x80000002.
      this.label |= -2147483648;
      return this.owner.applyHeadline(null, false, false, this);
   }
}
