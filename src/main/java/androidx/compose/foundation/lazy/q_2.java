/*
 * Each invoke creates a new LazyListState for kind 0, or a LazyGridState for any other kind, from
 * the captured cache window, index and offset.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow;

import kotlin.jvm.functions.Function0;

public final class q_2 implements Function0 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int l;
    public final LazyLayoutCacheWindow m;
    public final int n;
    public final int o;

    /**
     * The cache window is stored with its own type, so invoke casts nothing; only the kind picks
     * the state class.
     */
    public q_2(LazyLayoutCacheWindow cacheWindow, int index, int offset, int kind) {
        this.l = kind;
        this.m = cacheWindow;
        this.n = index;
        this.o = offset;
    }

    @Override // ke.Function0
    public final Object invoke() {
        switch (this.l) {
            case 0:
                return new LazyListState(this.m, this.n, this.o);
            default:
                return new LazyGridState(this.m, this.n, this.o);
        }
    }
}
