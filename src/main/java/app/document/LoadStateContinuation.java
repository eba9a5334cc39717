/*
 * Keeps an int and a ReadingPosition for PlayerDocument.loadState across a pause; invokeSuspend
 * saves the result, sets label's sign bit and re-enters loadState.
 */
package app.document;

import app.cytaren.ReadingPosition;

public final class LoadStateContinuation extends be.c_2 {
   public int voice;
   public ReadingPosition position;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public LoadStateContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.loadState(this);
   }
}
