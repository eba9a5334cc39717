package app.speech;

public final class FlowContinuation extends be.c_2 {
   public oh.c_2 flow;
   public int label;
   public Object result;
   public final NavigationItem this$0;

   public FlowContinuation(NavigationItem $this, be.c_2 $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Resumes collectFlow; the flow being collected is kept in the flow field across
      // suspensions.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.collectFlow(this);
   }
}
