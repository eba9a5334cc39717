/*
 * Holds a second PlayerDocument reference beside owner for saveState; invokeSuspend saves the
 * result, sets label's top bit and calls saveState with itself.
 */
package app.document;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveStateContinuation extends ContinuationImpl {
   public PlayerDocument document;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public SaveStateContinuation(PlayerDocument owner, ContinuationImpl completion) {
      // completion is the ContinuationImpl parent resumed after saveState returns its final value.
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.saveState(this);
   }
}
