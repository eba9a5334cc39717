/*
 * Holds the SpeechSettings that PlayerDocument.applySettings reads back when it is re-entered;
 * invokeSuspend saves the result, sets label's sign bit and calls applySettings again.
 */
package app.document;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.settings.SpeechSettings;

public final class ApplySettingsContinuation extends ContinuationImpl {
   public SpeechSettings settings;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public ApplySettingsContinuation(PlayerDocument owner, ContinuationImpl completion) {
      // ContinuationImpl keeps completion as the continuation to resume once applySettings
      // finishes.
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.applySettings(this);
   }
}
