/*
 * List of exactly one element, read from an array the constructor keeps by reference without
 * copying. The size is fixed at 1 whatever the array holds.
 */
package app.util2;

import java.util.Objects;

public final class ImmutableArrayList extends ImmutableList {
   public final transient Object[] elements;
   public final transient int length;
   public final transient int offset;

   public ImmutableArrayList(Object[] elements, int offset) {
      this.elements = elements;
      this.offset = offset;
      this.length = 1;
   }

   @Override
   public final Object get(int index) {
      Preconditions.checkIndex(index, this.length);
      // Entries are stored in pairs, so element i sits at offset + 2 * i.
      int position = index + index + this.offset;
      // Index 0 gives position offset, so offset 4 reads elements[4]. A null there makes
      // requireNonNull throw NullPointerException.
      Object element = this.elements[position];
      Objects.requireNonNull(element);
      return element;
   }

   @Override
   public final int size() {
      return this.length;
   }
}
