/*
 * Saves the state of NavigationItem.setEnabled across suspension: the two boolean fields, label
 * and result. invokeSuspend records the result, flags label and re-enters setEnabled with this
 * object.
 */
package app.speech;

public final class FlagContinuation extends be.c_2 {
   public boolean enabled;
   public boolean force;
   public int label;
   public Object result;
   public final NavigationItem this$0;

   public FlagContinuation(NavigationItem $this, be.c_2 $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.setEnabled(false, null, false, this);
   }
}
