/*
 * Keeps a String key for PlayerDocument.findName; invokeSuspend saves the result, sets label's
 * sign bit and re-enters findName.
 */
package app.document;

public final class FindNameContinuation extends be.c_2 {
   public String key;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public FindNameContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.findName(this);
   }
}
