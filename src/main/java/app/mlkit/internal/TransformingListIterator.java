/*
 * Wraps a ListIterator so that elements read from it come back mapped through an ElementMapper
 * held in the owning list's field n, while index queries pass straight through. The constructor
 * hands the iterator to TransformingIterator, which keeps it as delegate, and kind chooses whether
 * the list is read as r7_2 or s7_2. The add and set methods throw UnsupportedOperationException.
 */
package app.mlkit.internal;

import java.util.AbstractList;
import java.util.ListIterator;

public final class TransformingListIterator extends TransformingIterator implements ListIterator {

    public final AbstractList list;
    public final int kind;

    /**
     * kind must match the list's runtime class, 0 for r7_2 and anything else for s7_2. Otherwise
     * transformElement throws ClassCastException on its first call.
     */
    public TransformingListIterator(AbstractList abstractList, ListIterator listIterator, int i10) {
        super(listIterator, 0);
        this.kind = i10;
        this.list = abstractList;
    }

    @Override // java.util.ListIterator
    public final void add(Object obj) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final Object transformElement(Object obj) {
        switch (this.kind) {
            case 0:
                return ((mapping.ElementMapper) ((com.google.android.gms.internal.mlkit_vision_text_bundled_common.r7_2) this.list).n).map(obj);
            default:
                return ((mapping.ElementMapper) ((com.google.android.gms.internal.mlkit_vision_text_bundled_common.s7_2) this.list).n).map(obj);
        }
    }

    @Override // java.util.ListIterator
    public final boolean hasPrevious() {
        return ((ListIterator) this.delegate).hasPrevious();
    }

    @Override // java.util.ListIterator
    public final int nextIndex() {
        return ((ListIterator) this.delegate).nextIndex();
    }

    /**
     * Steps backward and maps the element. nextIndex and previousIndex are not mapped, so the
     * indices match the underlying list.
     */
    @Override // java.util.ListIterator
    public final Object previous() {
        return transformElement(((ListIterator) this.delegate).previous());
    }

    @Override // java.util.ListIterator
    public final int previousIndex() {
        return ((ListIterator) this.delegate).previousIndex();
    }

    @Override // java.util.ListIterator
    public final void set(Object obj) {
        throw new UnsupportedOperationException();
    }
}
