/*
 * Holds the state PlayerDocument.openChapter reads back on re-entry: a resume position, a chapter,
 * a text chunker, a DocumentContext, three strings, two flags and a double.
 */
package app.document;

import app.cytaren.ReadingPosition;
import app.paragraph.TextChunker;
import app.playback.jobs.DocumentContext;
import com.belnovo.brilatec.data.model.Chapter;

public final class OpenChapterContinuation extends be.c_2 {
   public ReadingPosition resume;
   public Chapter chapter;
   public TextChunker journal;
   public String llm;
   public DocumentContext context;
   public String id;
   public String index;
   public boolean action;
   public boolean force;
   public double buffer;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public OpenChapterContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting only the top bit keeps the lower bits of label that openChapter wrote before it
      // paused.
      this.label |= -2147483648;
      return this.owner.openChapter(null, null, false, false, this);
   }
}
