/*
 * Stores the suspended state of AudioPlayer.playRequest, including the SpeechRequest being played,
 * with label and result. Resuming saves the incoming value, marks label with the top bit and
 * re-enters playRequest, passing itself.
 */
package app.speech;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.playback.jobs.SpeechRequest;

public final class RequestContinuation extends ContinuationImpl {
   public int label;
   public Object result;
   public SpeechRequest request;
   public final AudioPlayer this$0;

   public RequestContinuation(AudioPlayer $this, Continuation $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.playRequest(null, null, this);
   }
}
