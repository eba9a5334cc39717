/*
 * Holds a reversed flag with head and tail ImmutableLists, and builds two shared constants once at
 * class load: EMPTY with reversed false and CHAINED with reversed true. Each list of both
 * constants comes from ImmutableList.g with size 0 and a fresh four-slot array. The constructor
 * takes ElementCollection arguments but casts them to ImmutableList.
 */
package app.util2;

import java.util.Arrays;

public final class SequenceState {
    public static final SequenceState EMPTY;

    public static final SequenceState CHAINED;

    public final boolean reversed;
    public final ImmutableList head;
    public final ImmutableList tail;

    static {
        ListCursor emptyCursor = ImmutableList.m;
        Object[] emptyHead = new Object[4];
        Object[] emptyTail = new Object[4];
        EMPTY = new SequenceState(/* reversed= */ false, ImmutableList.g(0, emptyHead), ImmutableList.g(0, emptyTail));
        // builds a one-item list and an empty one that are not kept
        Object[] items = new Object[4];
        Object[] unusedTail = new Object[4];
        SequenceItem item = new SequenceItem();
        int length = items.length;
        // required is 1 and items has length 4, so the first branch below keeps capacity at 4 and
        // no copy is made.
        int required = 0 + 1;
        // required can only go negative through int overflow.
        if (required < 0) {
            throw new IllegalArgumentException("cannot store more than Integer.MAX_VALUE elements");
        }
        int capacity;
        if (required <= length) {
            capacity = length;
        } else {
            // On growth, capacity becomes length times 1.5 plus 1, so a length of 4 would give 7.
            capacity = (length >> 1) + length + 1;
            if (capacity < required) {
                int highestOneBit = Integer.highestOneBit(0);
                capacity = highestOneBit + highestOneBit;
            }
            // An int overflow in the growth step makes capacity negative, so it is clamped to
            // Integer.MAX_VALUE.
            if (capacity < 0) {
                capacity = Integer.MAX_VALUE;
            }
        }
        if (capacity > length) {
            items = Arrays.copyOf(items, capacity);
        }
        int size = 0 + 1;
        items[0] = item;
        ImmutableList.g(size, items);
        ImmutableList.g(0, unusedTail);
        Object[] chainedHead = new Object[4];
        Object[] chainedTail = new Object[4];
        CHAINED = new SequenceState(/* reversed= */ true, ImmutableList.g(0, chainedHead), ImmutableList.g(0, chainedTail));
    }

    /**
     * Each cast throws ClassCastException unless the argument is an ImmutableList.
     */
    public SequenceState(
            boolean reversed, ElementCollection head, ElementCollection tail) {
        this.reversed = reversed;
        this.head = (ImmutableList) head;
        this.tail = (ImmutableList) tail;
    }

}
