package app.tasks.viewmodel;

import androidx.compose.foundation.lazy.grid.LazyGridPrefetchStrategy;
import androidx.compose.foundation.lazy.grid.LazyGridSpanLayoutProvider;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * This is one captured target. Its type must match the kind: span layout provider, grid state,
 * cache window, or prefetch strategy.
 */
public final class l_2 implements Function1 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int l;
    public final Object m;

    public l_2(Object target, int kind) {
        this.l = kind;
        this.m = target;
    }

    @Override // ke.Function1
    public final Object invoke(Object p1) {
        switch (this.l) {
            case 0:
                return ((LazyGridSpanLayoutProvider) this.m).getLineIndexOfItem((Integer) p1);
            case 1:
                return ((LazyGridState) this.m).dispatchRawDelta((Float) p1);
            // Kinds 2 and up restore a saved state from its index and offset (the Companion's
            // saver restore lambdas, javap -c: the public constructors over the list's two ints).
            case 2:
                LazyGridState.Companion companion = (LazyGridState.Companion) null;
                return new LazyGridState((LazyLayoutCacheWindow) this.m, ((Number) ((List) p1).get(0)).intValue(), ((Number) ((List) p1).get(1)).intValue());
            default:
                LazyGridState.Companion companion2 = (LazyGridState.Companion) null;
                return new LazyGridState(((Number) ((List) p1).get(0)).intValue(), ((Number) ((List) p1).get(1)).intValue(), (LazyGridPrefetchStrategy) this.m);
        }
    }
}
