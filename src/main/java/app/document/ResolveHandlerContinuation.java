package app.document;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function0;
import com.belnovo.brilatec.data.model.ArticleItem;

/**
 * Keeps a flag, a callback, an article item and an int for PlayerDocument.resolveHandler;
 * invokeSuspend saves the result, sets label's top bit and calls resolveHandler with itself.
 */
public final class ResolveHandlerContinuation extends ContinuationImpl {
   public boolean content;
   /**
    * callback is a Kotlin Function0, a function taking no arguments.
    */
   public Function0 callback;
   public ArticleItem item;
   public int chapter;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public ResolveHandlerContinuation(PlayerDocument owner, ContinuationImpl completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.resolveHandler(false, null, this);
   }
}
