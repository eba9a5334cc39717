/*
 * Holds the suspension state for TtsEngine.prepare. On resume it saves the value received, sets
 * the top bit of label and calls prepare again with this object.
 */
package app.speech;

import tts.TtsEngine;

public final class ServiceContinuation extends be.c_2 {
   public int label;
   public Object result;
   public final TtsEngine this$0;

   public ServiceContinuation(TtsEngine $this, be.c_2 $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.prepare(this);
   }
}
