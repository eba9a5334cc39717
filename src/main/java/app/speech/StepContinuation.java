package app.speech;

public final class StepContinuation extends be.c_2 {
   public int label;
   public Object result;
   public final NavigationItem this$0;

   public StepContinuation(NavigationItem $this, be.c_2 $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Marks the frame as resumed so refreshPlayer continues from the saved label.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.refreshPlayer(this);
   }
}
