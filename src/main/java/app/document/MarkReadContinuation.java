/*
 * Keeps the ReadingPosition that PlayerDocument.markRead reads back when resumed; invokeSuspend
 * saves the result, sets label's top bit and calls markRead with itself.
 */
package app.document;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.cytaren.ReadingPosition;

public final class MarkReadContinuation extends ContinuationImpl {
   public ReadingPosition position;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public MarkReadContinuation(PlayerDocument owner, ContinuationImpl completion) {
      // completion is the ContinuationImpl parent resumed after markRead produces its final value.
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.markRead(null, this);
   }
}
