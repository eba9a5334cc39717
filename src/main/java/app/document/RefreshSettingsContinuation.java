/*
 * Keeps one boolean for PlayerDocument.refreshSettings across a pause; invokeSuspend saves the
 * result, sets label's sign bit and calls refreshSettings again.
 */
package app.document;

public final class RefreshSettingsContinuation extends be.c_2 {
   public boolean cancel;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public RefreshSettingsContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.refreshSettings(false, this);
   }
}
