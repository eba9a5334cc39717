/*
 * Holds a second PlayerDocument reference beside owner for PlayerDocument.refreshCover, which
 * invokeSuspend re-enters after saving the result and setting label's sign bit.
 */
package app.document;

public final class RefreshCoverContinuation extends be.c_2 {
   public PlayerDocument document;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public RefreshCoverContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.refreshCover(this);
   }
}
