package app.document;

import app.playback.jobs.SpeechVoice;

/**
 * Frame for applyVoiceSetting; the chosen voice survives suspension here.
 */
public final class ApplyVoiceSettingContinuation extends be.c_2 {
   public SpeechVoice voice;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public ApplyVoiceSettingContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      // The null is a placeholder; the saved voice is used on resume.
      return this.owner.applyVoiceSetting(null, this);
   }
}
