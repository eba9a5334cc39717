/*
 * Keeps an int for PlayerDocument.prepareContent across a pause; invokeSuspend saves the result,
 * sets label's top bit and calls prepareContent with itself.
 */
package app.document;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PrepareContentContinuation extends ContinuationImpl {
   public int chapter;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public PrepareContentContinuation(PlayerDocument owner, ContinuationImpl completion) {
      // completion is the ContinuationImpl parent resumed once prepareContent finishes.
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.prepareContent(this);
   }
}
