/*
 * Keeps one boolean for PlayerDocument.obtainPreferences across a pause; invokeSuspend saves the
 * result, sets label's sign bit and calls obtainPreferences again.
 */
package app.document;

public final class ObtainPreferencesContinuation extends be.c_2 {
   public boolean flag;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public ObtainPreferencesContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.obtainPreferences(false, this);
   }
}
