/*
 * Each invoke creates a new grid state from the captured index and offset: a LazyGridState for
 * kind 0 and a LazyStaggeredGridState for any other kind.
 */
package app.tasks.viewmodel;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridStateKt;

import kotlin.jvm.functions.Function0;

public final class q_2 implements Function0 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int l;
    public final int m;
    public final int n;

    /**
     * Only the two ints are captured, so states from this factory get no prefetch strategy or
     * cache window.
     */
    public q_2(int index, int offset, int kind) {
        this.l = kind;
        this.m = index;
        this.n = offset;
    }

    @Override // ke.Function0
    public final Object invoke() {
        switch (this.l) {
            case 0:
                return new androidx.compose.foundation.lazy.grid.LazyGridState(this.m, this.n);
            default:
                return new androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState(this.m, this.n);
        }
    }
}
