/*
 * Wraps removal of one article item as a one-argument suspend block bound to a PlayerDocument.
 */
package app.document;

import com.belnovo.brilatec.data.model.ArticleItem;

public final class ArticleItemLambda extends be.j_2 implements ke.l_2 {
   public final PlayerDocument owner;
   public final ArticleItem item;

   public ArticleItemLambda(PlayerDocument owner, ArticleItem item, zd.c_2 $completion) {
      super(1, $completion);
        this.owner = owner;
        this.item = item;
   }

   @Override
   public final zd.c_2 create(zd.c_2 $completion) {
      return new ArticleItemLambda(owner, item, $completion);
   }

   @Override
   public final Object invoke(Object p1) {
      // Builds a new instance from the argument, then runs its body at once.
      return ((ArticleItemLambda)this.create((zd.c_2)p1)).invokeSuspend(ud.y_2.a);
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      ae.a_2 suspended = ae.a_2.COROUTINE_SUSPENDED;
      m7.j0_2.c($result);
      // Asks the owner's repository to remove the stored item, passing null as the second
      // argument.
      this.owner.repository.removeItem(this.item, null);
      return ud.y_2.a;
   }
}
