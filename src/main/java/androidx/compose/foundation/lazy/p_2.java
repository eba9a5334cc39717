/*
 * Each invoke builds a new LazyListState (kind 0) or LazyGridState (any other kind) from the
 * captured index, offset and prefetch strategy, so repeated calls return distinct instances.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridPrefetchStrategy;
import androidx.compose.foundation.lazy.grid.LazyGridState;

import kotlin.jvm.functions.Function0;

public final class p_2 implements Function0 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int l;
    public final int m;
    public final int n;
    public final Object o;

    /**
     * The strategy must be a LazyListPrefetchStrategy for kind 0 and a LazyGridPrefetchStrategy
     * otherwise, or invoke fails on the cast.
     */
    public p_2(int index, int offset, int kind, Object strategy) {
        this.l = kind;
        this.m = index;
        this.n = offset;
        this.o = strategy;
    }

    @Override // ke.Function0
    public final Object invoke() {
        switch (this.l) {
            case 0:
                return new LazyListState(this.m, this.n, (LazyListPrefetchStrategy) this.o);
            default:
                return new LazyGridState(this.m, this.n, (LazyGridPrefetchStrategy) this.o);
        }
    }
}
