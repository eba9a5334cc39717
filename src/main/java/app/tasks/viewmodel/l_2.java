package app.tasks.viewmodel;

import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow;

import java.util.List;

import ke.Function1;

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
                return LazyGridKt$rememberLazyGridMeasurePolicy$1$1.a((LazyGridSpanLayoutProvider) this.m, (Integer) p1);
            case 1:
                return LazyGridState.d((LazyGridState) this.m, (Float) p1);
            // Kinds 2 and up call through a null companion, which works only if those targets are
            // static.
            case 2:
                LazyGridState.Companion companion = (LazyGridState.Companion) null;
                return companion.d((LazyLayoutCacheWindow) this.m, (List) p1);
            default:
                LazyGridState.Companion companion2 = (LazyGridState.Companion) null;
                return companion2.c((LazyGridPrefetchStrategy) this.m, (List) p1);
        }
    }
}
