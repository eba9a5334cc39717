/*
 * Resumes NavigationItem.prepareItem after suspension by saving the value passed in, setting the
 * top bit of label and calling prepareItem with itself. An AbortException thrown by prepareItem
 * propagates out of invokeSuspend.
 */
package app.speech;

import app.article2.AbortException;

public final class SpeakContinuation extends be.c_2 {
   public int label;
   public Object result;
   public final NavigationItem this$0;

   public SpeakContinuation(NavigationItem $this, be.c_2 $completion) {
      super($completion);
      this.this$0 = $this;
   }

   @Override
   public final Object invokeSuspend(Object $result) throws AbortException {
      this.result = $result;
      this.label |= Integer.MIN_VALUE;
      return this.this$0.prepareItem(this);
   }
}
