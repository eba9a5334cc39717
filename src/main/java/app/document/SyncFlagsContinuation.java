/*
 * Keeps two flags for PlayerDocument.syncFlags across a pause; invokeSuspend saves the result,
 * sets label's sign bit and calls syncFlags again with itself.
 */
package app.document;

public final class SyncFlagsContinuation extends be.c_2 {
   public boolean buffer;
   public boolean text;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public SyncFlagsContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.syncFlags(false, false, this);
   }
}
