/*
 * Gives Set implementations the usual equality and hash rules, using size, containsAll and
 * iterator, which are not defined in this class.
 */
package app.mlkit.internal;

import java.util.Iterator;
import java.util.Set;

public abstract class SetCollection extends ArticleBuilder implements Set {
    public transient CachedView cachedView;

    @Override
    public final boolean equals(Object obj) {
        // Equal only to a Set of the same size that this set wholly contains; a ClassCastException
        // or NullPointerException raised during the check counts as unequal.
        if (obj != this) {
            try {
                if ((obj instanceof Set) && size() == ((Set) obj).size()) {
                    if (!containsAll((Set) obj)) {
                        return false;
                    }
                    return true;
                }
                return false;
            } catch (ClassCastException | NullPointerException unused) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Sums element hashes with int wraparound, counting null as 0, so a set of Integers {1, 2}
        // hashes to 3.
        int i10 = 0;
        Iterator it = iterator();
        while (it.hasNext()) {
            Object next = it.next();
            i10 += next != null ? next.hashCode() : 0;
        }
        return i10;
    }
}
