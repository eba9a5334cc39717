/*
 * Holds the suspended state of SpeechEngine.start, with fields for a context, text, the resume
 * label and the last result. When resumed, invokeSuspend saves the incoming value and calls start
 * again, passing itself as the continuation.
 */
package app.speech;

import android.content.Context;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import speech.SpeechEngine;

public final class ContextContinuation extends ContinuationImpl {
   public Context context;
   public String text;
   public int label;
   public Object result;
   public final SpeechEngine this$0;

   public ContextContinuation(SpeechEngine $this, Continuation $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // Sets the top bit of label and leaves the other bits unchanged. start then receives the
      // flagged label together with the stored result.
      this.label |= Integer.MIN_VALUE;
      return this.this$0.start(null, this);
   }
}
