/*
 * Carries a name, a FolderItem, an untyped value, a Section and two ints for
 * PlayerDocument.createFolder; invokeSuspend saves the result, sets label's sign bit and calls
 * createFolder again.
 */
package app.document;

import com.belnovo.brilatec.Section;
import com.belnovo.brilatec.data.model.FolderItem;

public final class CreateFolderContinuation extends be.c_2 {
   public String index;
   public FolderItem text;
   /**
    * content is typed Object, so createFolder must cast it before use.
    */
   public Object content;
   public Section section;
   public int snapshot;
   public int chapter;
   public Object result;
   public int label;
   public final PlayerDocument owner;

   public CreateFolderContinuation(PlayerDocument owner, be.c_2 completion) {
      super(completion);
        this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= -2147483648;
      return this.owner.createFolder(this);
   }
}
