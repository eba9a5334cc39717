/*
 * Wraps two one-argument callbacks, each of which needs an int and two captured objects, with the
 * invoke argument passed last. Kind 0 forwards a callback and a LazyListMeasureResult together
 * with a prefetch result scope. Any other kind forwards a RecomposeScopeImpl and a p0 instance
 * together with a Composition.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState;
import androidx.compose.runtime.Composition;
import androidx.compose.runtime.RecomposeScopeImpl;

import p.p0;

import ke.Function1;

public final class n_2 implements Function1 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int l;
    /**
     * This int is the second argument to both targets.
     */
    public final int m;
    public final Object n;
    public final Object o;

    /**
     * Parameter order differs from field order: the first int becomes m and the second becomes the
     * selector l.
     */
    public n_2(int index, int kind, Object target, Object argument) {
        this.l = kind;
        this.n = target;
        this.m = index;
        this.o = argument;
    }

    @Override // ke.Function1
    public final Object invoke(Object p1) {
        switch (this.l) {
            case 0:
                Function1 callback = (Function1) this.n;
                LazyListMeasureResult measureResult = (LazyListMeasureResult) this.o;
                LazyLayoutPrefetchState.PrefetchResultScope prefetchResultScope = (LazyLayoutPrefetchState.PrefetchResultScope) p1;
                return LazyListState$prefetchScope$1.a(callback, this.m, measureResult, prefetchResultScope);
            default:
                RecomposeScopeImpl scope = (RecomposeScopeImpl) this.n;
                p0 trackedInstance = (p0) this.o;
                Composition composition = (Composition) p1;
                return RecomposeScopeImpl.a(scope, this.m, trackedInstance, composition);
        }
    }
}
