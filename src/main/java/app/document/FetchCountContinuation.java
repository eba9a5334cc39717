/*
 * Resumes PlayerDocument.fetchCount by saving the result, setting label's sign bit and passing
 * itself back to fetchCount.
 */
package app.document;

public final class FetchCountContinuation extends be.c_2 {
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public FetchCountContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.fetchCount(0, this);
   }
}
