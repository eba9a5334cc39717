package app.util2;

/**
 * A view of a subrange of a parent ImmutableList. Delegates bounds handling
 * and element access to the parent with an offset.
 */
public final class ImmutableSubList extends ImmutableList {
  
  public final transient int offset;
  public final transient int length;
  public final ImmutableList parent;

  /**
   * The end argument is stored as a length: start 2 and end 3 cover parent elements 2 to 4.
   */
  public ImmutableSubList(ImmutableList list, int start, int end) {
    parent = list;
    offset = start;
    length = end;
  }

  @Override
  public Object[] internalArray() {
    return parent.internalArray();
  }

  @Override
  public int startIndex() {
    return parent.startIndex() + offset;
  }

  @Override
  public int endIndex() {
    // Example: parent start 0, offset 2, length 3 gives 5.
    return parent.startIndex() + offset + length;
  }

  @Override
  public ImmutableList subList(int fromIndex, int toIndex) {
    Preconditions.checkSubRange(fromIndex, toIndex, length);
    int off = offset;
    // Nesting collapses onto the parent: offset 2 with subList(1, 3) becomes parent.subList(3, 5).
    return parent.subList(fromIndex + off, off + toIndex);
  }

  @Override
  public Object get(int i) {
    Preconditions.checkElementIndex(i, length);
    return parent.get(i + offset);
  }

  @Override
  public int size() {
    return length;
  }
}
