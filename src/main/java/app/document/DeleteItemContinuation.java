/*
 * Holds one int for PlayerDocument.deleteItem across a pause; invokeSuspend saves the result, sets
 * label's sign bit and calls deleteItem again.
 */
package app.document;

public final class DeleteItemContinuation extends be.c_2 {
   public int index;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public DeleteItemContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.deleteItem(null, this);
   }
}
