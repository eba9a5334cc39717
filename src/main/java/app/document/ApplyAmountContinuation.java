/*
 * Keeps the settings and amount that PlayerDocument.applyAmount needs when it is re-entered, and
 * re-enters it after storing the result and setting label's sign bit.
 */
package app.document;

import app.settings.SpeechSettings;

public final class ApplyAmountContinuation extends be.c_2 {
   public SpeechSettings settings;
   public double amount;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public ApplyAmountContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.applyAmount(this);
   }
}
