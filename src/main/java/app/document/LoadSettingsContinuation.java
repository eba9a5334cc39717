/*
 * Resumes PlayerDocument.loadSettings by saving the result, setting label's sign bit and passing
 * itself back to loadSettings.
 */
package app.document;

public final class LoadSettingsContinuation extends be.c_2 {
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public LoadSettingsContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.loadSettings(this);
   }
}
