package app.document;

import app.cytaren.ReadingPosition;

/**
 * Frame for seekTo, saving the target position, count and chapter across suspension.
 */
public final class SeekToContinuation extends be.c_2 {
   public ReadingPosition position;
   public int count;
   public int chapter;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public SeekToContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      // Null and zero are placeholders; seekTo restores its arguments from here.
      return this.owner.seekTo(null, 0, this);
   }
}
