/*
 * Keeps a ReadingPosition and two ints that PlayerDocument.seekTo reads back when resumed;
 * invokeSuspend saves the result, sets label's top bit and re-enters seekTo.
 */
package app.document;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.cytaren.ReadingPosition;

public final class SeekToContinuation extends ContinuationImpl {
   public ReadingPosition position;
   public int count;
   public int chapter;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public SeekToContinuation(PlayerDocument owner, ContinuationImpl completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // -2147483648 is Integer.MIN_VALUE, so only the sign bit changes and label's resume bits
      // stay intact.
      this.label |= -2147483648;
      // Null is a placeholder; seekTo restores its argument from here.
      return this.owner.seekTo(null, this);
   }
}
