package app.speech;

import android.content.Context;

public final class EngineContinuation extends be.c_2 {
   public PlaybackOptions callback;
   public Context context;
   public int label;
   public Object result;
   public final NavigationItem this$0;

   public EngineContinuation(NavigationItem $this, be.c_2 $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Resumes createEngine with its saved context and callback fields; the null arguments are
      // placeholders.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.createEngine(null, null, this);
   }
}
