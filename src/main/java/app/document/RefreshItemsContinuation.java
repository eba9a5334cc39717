/*
 * Resumes PlayerDocument.refreshItems by saving the result, setting label's sign bit and passing
 * itself back to refreshItems.
 */
package app.document;

public final class RefreshItemsContinuation extends be.c_2 {
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public RefreshItemsContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.refreshItems(this);
   }
}
