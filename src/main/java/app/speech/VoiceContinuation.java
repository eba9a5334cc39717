/*
 * Carries AudioPlayer.pauseAll across suspension, holding only label and result. invokeSuspend
 * stores the resumed value, sets the top bit of label and calls pauseAll again with this object.
 */
package app.speech;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VoiceContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public final AudioPlayer this$0;

   public VoiceContinuation(AudioPlayer $this, Continuation $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.pauseAll(this);
   }
}
