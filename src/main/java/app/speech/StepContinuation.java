/*
 * Keeps label and result for AudioPlayer.refreshPlayer while it is suspended. invokeSuspend stores
 * the resumed value, sets the top bit of label and calls refreshPlayer with this continuation to
 * carry on.
 */
package app.speech;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StepContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final AudioPlayer this$0;

   public StepContinuation(AudioPlayer $this, Continuation $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.refreshPlayer(this);
   }
}
