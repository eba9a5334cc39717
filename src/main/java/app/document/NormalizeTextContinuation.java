/*
 * Keeps a String for PlayerDocument.normalizeText across a pause; invokeSuspend saves the result,
 * sets label's sign bit and re-enters normalizeText.
 */
package app.document;

public final class NormalizeTextContinuation extends be.c_2 {
   public String cursor;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public NormalizeTextContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.normalizeText(this);
   }
}
