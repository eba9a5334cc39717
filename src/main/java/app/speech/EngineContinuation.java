/*
 * Keeps the suspended state of AudioPlayer.createEngine: the context and PlaybackOptions fields,
 * plus label and result. On resume it calls createEngine again with itself as the continuation, so
 * execution continues from the stored label.
 */
package app.speech;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import android.content.Context;

public final class EngineContinuation extends ContinuationImpl {
   public PlaybackOptions callback;
   public Context context;
   public int label;
   public Object result;
   public final AudioPlayer this$0;

   public EngineContinuation(AudioPlayer $this, Continuation $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.createEngine(null, null, this);
   }
}
