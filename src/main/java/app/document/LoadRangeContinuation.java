/*
 * Resumes PlayerDocument.loadRange by saving the result, setting label's sign bit and passing
 * itself back to loadRange.
 */
package app.document;

public final class LoadRangeContinuation extends be.c_2 {
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public LoadRangeContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.loadRange(0, this);
   }
}
