/*
 * Carries the state PlayerDocument.applyVoice reads back on re-entry: a reading position, a text
 * chunker, a string, six flags and three ints.
 */
package app.document;

import app.cytaren.ReadingPosition;
import app.paragraph.TextChunker;

public final class ApplyVoiceContinuation extends be.c_2 {
   /**
    * These fields are public so applyVoice can write them before it suspends and read them when
    * invokeSuspend calls it again.
    */
   public ReadingPosition scroll;
   public TextChunker chunker;
   public String buffer;
   public boolean chapter;
   public boolean count;
   public boolean action;
   public boolean text;
   public boolean index;
   public boolean snapshot;
   public int journal;
   public int offset;
   public int total;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public ApplyVoiceContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the sign bit is set here; the low bits of label keep whatever applyVoice last stored.
      this.label |= -2147483648;
      return this.owner.applyVoice(null, false, false, false, false, false, this);
   }
}
