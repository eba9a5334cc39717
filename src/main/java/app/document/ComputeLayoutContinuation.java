/*
 * Stores the many values PlayerDocument.computeLayout reads back when re-entered, then re-enters
 * it after saving the result and setting label's sign bit.
 */
package app.document;

import app.playback.jobs.DocumentContext;
import app.playback.jobs.PlaybackOptions;
import app.playback.jobs.PlaybackState;

public final class ComputeLayoutContinuation extends be.c_2 {
   /**
    * Ten double fields, three int fields, strings, a DocumentContext, a PlaybackState,
    * PlaybackOptions and four flags are written by computeLayout before a pause and read on
    * return.
    */
   public double buffer;
   public double content;
   public double image;
   public double voiceRate;
   public double baseline;
   public double ratio;
   public double total;
   public double settingsValue;
   public double scale;
   public double width;
   public int count;
   public int voice;
   public int settings;
   public Object result;
   public int label;
   public String table;
   public DocumentContext index;
   public String journal;
   public PlaybackState state;
   public String id;
   public PlaybackOptions options;
   /**
    * scroll is a boxed Double, so unlike the primitive double fields it can hold null.
    */
   public Double scroll;
   public String llm;
   public boolean chapter;
   public boolean text;
   public boolean action;
   public boolean icon;
   public double height;
   public double offset;
   public double spacing;
   public final PlayerDocument owner;

   public ComputeLayoutContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Integer.MIN_VALUE has only the top bit set, so label's lower bits stay as computeLayout
      // stored them.
      this.label |= -2147483648;
      return this.owner.computeLayout(null, false, 0.0, null, false, null, null, false, false, this);
   }
}
