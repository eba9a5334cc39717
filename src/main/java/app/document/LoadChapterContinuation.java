/*
 * Carries a comment sheet, an article item, a chapter, a chapter index, a flag and a count for
 * PlayerDocument.loadChapter, which invokeSuspend re-enters after saving the result and setting
 * label's sign bit.
 */
package app.document;

import app.paragraph.CommentSheetData;
import com.belnovo.brilatec.data.model.ArticleItem;
import com.belnovo.brilatec.data.model.Chapter;

public final class LoadChapterContinuation extends be.c_2 {
   public CommentSheetData text;
   public ArticleItem item;
   public Chapter chapter;
   /**
    * chapterIndex is a boxed Integer, so it can be null, unlike the primitive count.
    */
   public Integer chapterIndex;
   public boolean action;
   public int count;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public LoadChapterContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.loadChapter(null, false, this);
   }
}
