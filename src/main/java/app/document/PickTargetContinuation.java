/*
 * Holds a second PlayerDocument reference beside owner for PlayerDocument.pickTarget, which
 * invokeSuspend re-enters after saving the result and setting label's sign bit.
 */
package app.document;

public final class PickTargetContinuation extends be.c_2 {
   public PlayerDocument document;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public PickTargetContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.pickTarget(this);
   }
}
