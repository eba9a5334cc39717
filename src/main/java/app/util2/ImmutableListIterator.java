/*
 * Read-only bidirectional ListIterator over an ImmutableList, with a cursor that sits between
 * elements and ranges from 0 to the size captured at construction. next reads at the cursor then
 * advances, previous steps back then reads, and add and set always throw
 * UnsupportedOperationException.
 */
package app.util2;

import java.util.ListIterator;
import java.util.NoSuchElementException;

public final class ImmutableListIterator
  extends com.google.android.gms.internal.mlkit_vision_text_bundled_common.u7_2
  implements ListIterator
{
  public final ImmutableList list;
  public final int size;
  public int cursor;
  
  public ImmutableListIterator(ImmutableList paramImmutableList, int paramInt)
  {
    super(2);
    int i = paramImmutableList.size();
    // The start index may equal the size, which places the cursor after the last element.
    if ((paramInt < 0) || (paramInt > i)) {
      throw new IndexOutOfBoundsException(Preconditions.badElementIndex(paramInt, i, "index"));
    }
    this.size = i;
    this.cursor = paramInt;
    this.list = paramImmutableList;
  }
  
  public final Object elementAt(int paramInt)
  {
    return this.list.get(paramInt);
  }
  
  public final void add(Object paramObject)
  {
    throw new UnsupportedOperationException();
  }
  
  public final boolean hasNext()
  {
    return this.cursor < this.size;
  }
  
  public final boolean hasPrevious()
  {
    return this.cursor > 0;
  }
  
  public final Object next()
  {
    if (!hasNext()) {
      throw new NoSuchElementException();
    }
    return elementAt(this.cursor++);
  }
  
  public final int nextIndex()
  {
    return this.cursor;
  }
  
  public final Object previous()
  {
    if (!hasPrevious()) {
      throw new NoSuchElementException();
    }
    // Pre-decrement: with size 3 and cursor 3, previous returns element 2 and leaves the cursor at
    // 2.
    return elementAt(--this.cursor);
  }
  
  public final int previousIndex()
  {
    return this.cursor - 1;
  }
  
  public final void set(Object paramObject)
  {
    throw new UnsupportedOperationException();
  }
}
