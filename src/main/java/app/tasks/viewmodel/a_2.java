/*
 * Forwards one argument plus a captured object and int. Kind 0 hands a Function2 and the int to
 * LazyGridCacheWindowScope.a with a prefetch result scope. Any other kind hands a LazyGridState
 * and the int to LazyGridState.c with a NestedPrefetchScope.
 */
package app.tasks.viewmodel;

import androidx.compose.foundation.lazy.layout.NestedPrefetchScope;

import ke.Function1;
import ke.Function2;

public final class a_2 implements Function1 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int l;
    public final Object n;
    public final int m;

    public a_2(Object target, int index, int kind) {
        this.l = kind;
        this.n = target;
        this.m = index;
    }

    @Override // ke.Function1
    public final Object invoke(Object p1) {
        switch (this.l) {
            case 0:
                return LazyGridCacheWindowScope.a((Function2) this.n, this.m, (LazyGridPrefetchResultScope) p1);
            default:
                return LazyGridState.c((LazyGridState) this.n, this.m, (NestedPrefetchScope) p1);
        }
    }
}
