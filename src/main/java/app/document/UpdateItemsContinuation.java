/*
 * Lets TitlesViewModel.updateItems resume with its loop state intact; invokeSuspend saves the
 * result, sets label's top bit and calls updateItems with itself.
 */
package app.document;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.paragraph.CommentSheetData;
import com.belnovo.brilatec.viewmodels.player.TitlesViewModel;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class UpdateItemsContinuation extends ContinuationImpl {
   public int label;
   /**
    * index, total, the list, both maps and iterator let updateItems carry on from the element it
    * reached rather than restarting the loop.
    */
   public int index;
   public int total;
   public boolean buffer;
   public String id;
   public List items;
   public Map groupsByKey;
   public Map indexByKey;
   public Iterator iterator;
   public CommentSheetData sheet;
   /**
    * These double fields hold values updateItems computed before the pause, so they need not be
    * computed again.
    */
   public double ratio;
   public double baseline;
   public double offset;
   public double extent;
   public double scale;
   public Object result;
   /**
    * Unlike the other resume objects here, this one is owned by a TitlesViewModel, not a
    * PlayerDocument.
    */
   public final TitlesViewModel viewModel;

   public UpdateItemsContinuation(TitlesViewModel viewModel, Continuation completion) {
      super(completion);
        this.viewModel = viewModel;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // -2147483648 is Integer.MIN_VALUE, so the OR sets only the sign bit of label.
      this.label |= -2147483648;
      return this.viewModel.updateItems(this);
   }
}
