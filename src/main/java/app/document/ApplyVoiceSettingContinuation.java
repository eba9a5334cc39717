/*
 * Keeps the SCVoice that PlayerDocument.applyVoiceSetting reads back when resumed; invokeSuspend
 * saves the result, sets label's top bit and calls applyVoiceSetting with itself.
 */
package app.document;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.playback.jobs.SCVoice;

public final class ApplyVoiceSettingContinuation extends ContinuationImpl {
   public SCVoice voice;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public ApplyVoiceSettingContinuation(PlayerDocument owner, ContinuationImpl completion) {
      // completion is the ContinuationImpl parent that is resumed once applyVoiceSetting returns
      // its final value.
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.applyVoiceSetting(null, this);
   }
}
