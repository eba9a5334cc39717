/*
 * Carries two ints and four flags that PlayerDocument.renderState reads back when resumed;
 * invokeSuspend saves the result, sets label's sign bit and re-enters renderState with itself.
 */
package app.document;

public final class RenderStateContinuation extends be.c_2 {
   public int chapter;
   public int count;
   public boolean buffer;
   public boolean page;
   public boolean text;
   public boolean action;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public RenderStateContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.renderState(0, false, false, false, false, this);
   }
}
