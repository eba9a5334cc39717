/*
 * Keeps two flags for PlayerDocument.updateFlags across a pause; invokeSuspend saves the result,
 * sets label's sign bit and calls updateFlags again.
 */
package app.document;

public final class UpdateFlagsContinuation extends be.c_2 {
   public boolean text;
   public boolean action;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public UpdateFlagsContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.updateFlags(false, false, this);
   }
}
