/*
 * Keeps a count and the current ArticleItem for PlayerDocument.scanItems across a pause;
 * invokeSuspend saves the result, sets label's sign bit and re-enters scanItems.
 */
package app.document;

import com.belnovo.brilatec.data.model.ArticleItem;

public final class ScanItemsContinuation extends be.c_2 {
   public int count;
   public ArticleItem item;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public ScanItemsContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.scanItems(this);
   }
}
