/*
 * Carries AudioPlayer.collectFlow across suspension, keeping the ReceiveChannel being read along
 * with label and result. When resumed it stores the incoming value, sets the top bit of label and
 * calls collectFlow again with itself.
 */
package app.speech;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.channels.ReceiveChannel;

public final class FlowContinuation extends ContinuationImpl {
   public ReceiveChannel flow;
   public int label;
   public Object result;
   public final AudioPlayer this$0;

   public FlowContinuation(AudioPlayer $this, Continuation $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.collectFlow(this);
   }
}
