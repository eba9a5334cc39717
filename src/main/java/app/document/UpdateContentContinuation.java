/*
 * Carries a ContentItem and two flags for PlayerDocument.updateContent; invokeSuspend saves the
 * result, sets label's sign bit and re-enters updateContent with itself.
 */
package app.document;

import com.belnovo.brilatec.data.model.ContentItem;

public final class UpdateContentContinuation extends be.c_2 {
   public ContentItem item;
   public boolean visible;
   public boolean flush;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public UpdateContentContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the top bit is set, leaving the lower bits of label that updateContent stored.
      this.label |= -2147483648;
      return this.owner.updateContent(null, false, false, this);
   }
}
