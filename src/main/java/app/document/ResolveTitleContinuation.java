/*
 * Resumes PlayerDocument.resolveTitle by saving the result, setting label's sign bit and passing
 * itself back to resolveTitle.
 */
package app.document;

public final class ResolveTitleContinuation extends be.c_2 {
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public ResolveTitleContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.resolveTitle(this);
   }
}
