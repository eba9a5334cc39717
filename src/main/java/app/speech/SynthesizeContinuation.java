/*
 * Saves the locals of TtsEngine.initialize while it is suspended: the request, utterance id,
 * output file, UtteranceInfo settings, a job and a counter, plus label and result. Resuming stores
 * the value, sets the top bit of label and calls initialize again with itself.
 */
package app.speech;

import java.io.File;

import app.playback.jobs.SpeechRequest;
import app.playback.jobs.UtteranceInfo;

import tts.TtsEngine;

public final class SynthesizeContinuation extends be.c_2 {
   public SpeechRequest request;
   public String utteranceId;
   public File file;
   public UtteranceInfo settings;
   public gh.p_2 job;
   public int counter;
   public int label;
   public Object result;
   public final TtsEngine this$0;

   public SynthesizeContinuation(TtsEngine $this, be.c_2 $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.initialize(null, null, this);
   }
}
