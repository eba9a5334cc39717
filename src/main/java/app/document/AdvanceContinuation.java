/*
 * Lets PlayerDocument.advance resume: invokeSuspend saves the value it was resumed with, sets
 * label's top bit and calls advance again with this object.
 */
package app.document;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdvanceContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public AdvanceContinuation(PlayerDocument owner, ContinuationImpl completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // -2147483648 is Integer.MIN_VALUE, so the OR sets only the sign bit and leaves label's
      // other bits as they were.
      this.label |= -2147483648;
      return this.owner.advance(this);
   }
}
