/*
 * Holds the state of NavigationItem.speakRequest while it is suspended, including a Context field.
 * On resume it records the result, sets the top bit of label and calls speakRequest again with
 * this continuation.
 */
package app.speech;

import android.content.Context;

public final class PlayerContinuation extends be.c_2 {
   public Context context;
   public int label;
   public Object result;
   public final NavigationItem this$0;

   public PlayerContinuation(NavigationItem $this, be.c_2 $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.speakRequest(null, this);
   }
}
