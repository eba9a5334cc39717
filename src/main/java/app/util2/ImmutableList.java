package app.util2;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Objects;
import java.util.RandomAccess;

/**
 * Read-only List over a fixed sequence. Every mutator throws UnsupportedOperationException, and
 * every read goes through size() and get(i), so subclasses only supply those two.
 */
public abstract class ImmutableList extends AbstractImmutableCollection implements List, RandomAccess {

  @Override
  public final ListIterator listIterator() {
    return listIterator(0);
  }


  /** Returns the shared empty list for a length of 0, otherwise a list backed by the given objects. */
  public static ImmutableArray ofArray(int length, Object[] objects) {
    // A length of 0 always gives the shared EMPTY instance and ignores objects, so an empty result
    // never holds an array.
    if (length == 0) {
      return ImmutableArray.EMPTY;
    } else {
      return new ImmutableArray(objects, length);
    }
  }

  /**
   * Returns a list iterator over the elements in this list (in proper
   * sequence), starting at the specified position in the list.  The
   * specified index indicates the first element that would be
   * returned by an initial call to {@link ListIterator#next next}.
   * An initial call to {@link ListIterator#previous previous} would
   * return the element with the specified index minus one.
   *
   */
  @Override
  public final ImmutableListIterator listIterator(int index) {
    int size = size();

    // index == size is allowed; it places the cursor after the last element, as List.listIterator
    // requires.
    if (index < 0 || index > size) {
      throw new IndexOutOfBoundsException(Preconditions.badPositionIndex(index, size, "index"));
    }
    // Every empty list shares one iterator. Index 0 is the only index that passes the check above
    // when size is 0.
    if (isEmpty()){
      return EMPTY_ITERATOR;
    } else return new ImmutableListIterator(this, index);
  }

  /**
   * A single shared iterator over ImmutableArray.EMPTY. It is handed out for every empty list.
   */
  public static final ImmutableListIterator EMPTY_ITERATOR = new ImmutableListIterator(ImmutableArray.EMPTY, 0);

  /** Copies the elements into {@code dst} starting at index 0 and returns their count. */
  @Override
  public int copyIntoArray(Object[] dst) {
    int size = this.size();
    for(int i = 0; i < size; i++){
      // dst must hold at least size() slots. Slots past the returned count are left as they were.
      dst[i] = get(i);
    }
    return size;
  }

  /**
   * Adding elements is not supported.
   *
   */
  @Override
  public final void add(int index, Object element) {
    throw new UnsupportedOperationException();
  }

  /**
   * Adding elements is not supported.
   *
   */
  @Override
  public final boolean addAll(int index, Collection newElements) {
    throw new UnsupportedOperationException();
  }

  @Override
  public final boolean contains(Object object) {
    return indexOf(object) >= 0;
  }

  /**
   * Follows the List.equals contract, so this list can equal any List with the same elements in
   * the same order, mutable ones included.
   */
  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (!(object instanceof List)) {
      return false;
    }
    List<?> that = (List<?>) object;
    int size = size();
    if (size != that.size()) {
      return false;
    }
    // Indexed access is cheap only on RandomAccess lists. Other lists are walked with their own
    // iterator.
    if (that instanceof RandomAccess) {
      for (int i = 0; i < size; i++) {
        if (!Objects.equals(get(i), that.get(i))) {
          return false;
        }
      }
      return true;
    } else {
      ImmutableListIterator thisIterator = listIterator(0);
      Iterator<?> thatIterator = that.iterator();
      while (thisIterator.hasNext()) {
        if (!thatIterator.hasNext() || !Objects.equals(thisIterator.next(), thatIterator.next())) {
          return false;
        }
      }
      // Both sides must run out together. The sizes were already compared, so this guards against
      // that list changing while it was walked.
      return !thatIterator.hasNext();
    }
  }


  /**
   * Uses the List.hashCode formula, so equal lists of any List type get equal hashes. For elements
   * with hashes 2 and 3: 31*(31*1+2)+3 = 1026.
   */
  @Override
  public final int hashCode() {
    int hashCode = 1;
    int size = size();
    for (int i = 0; i < size; i++) {
      hashCode = 31 * hashCode + get(i).hashCode();
    }

    return hashCode;
  }

  @Override
  public final int indexOf(Object object) {
    // A null argument never matches, so contains(null) is always false.
    if (object == null) {
      return -1;
    } else {
      int size = size();
      for (int i = 0; i < size; i++) {
        if (object.equals(get(i))) {
          return i;
        }
      }
      return -1;
    }
  }

  @Override
  public final Iterator iterator() {
    return listIterator(0);
  }

  @Override
  public final int lastIndexOf(Object object) {
    if (object == null) {
      return -1;
    } else {
      // Scans from the end so the highest matching index is returned first.
      for (int i = size() - 1; i >= 0; i--) {
        if (object.equals(get(i))) {
          return i;
        }
      }
      return -1;
    }
  }

  /**
   * Removal is not supported.
   *
   */
  @Override
  public final Object remove(int index) {
    throw new UnsupportedOperationException();
  }

  /**
   * Replacement is not supported.
   *
   */
  @Override
  public final Object set(int index, Object element) {
    throw new UnsupportedOperationException();
  }

  @Override
  public ImmutableList subList(int fromIndex, int toIndex) {
    // Both bounds must lie in 0..size() and fromIndex must not exceed toIndex.
    Preconditions.checkPositionIndexes(fromIndex, toIndex, size());
    int length = toIndex - fromIndex;
    // Covering the whole range returns this list itself, and an empty range returns the shared
    // EMPTY instance, so neither allocates.
    if (length == size()) {
      return this;
    } else if (length == 0){
      return ImmutableArray.EMPTY;
    } else {
      // The sublist refers to this list and reads through it from fromIndex for length elements.
      return new ImmutableSubList(this, fromIndex, length);
    }
  }

}
