package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import ke.Function1;
import ke.Function2;

public final class r implements Function1 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int l;
    public final Object m;

    public r(Object target, int kind) {
        this.l = kind;
        this.m = target;
    }

    @Override // ke.Function1
    public final Object invoke(Object p1) {
        switch (this.l) {
            case 0:
                return ParentSizeNode.a((Placeable) this.m, (Placeable.PlacementScope) p1);
            case 1:
                return LazyListCacheWindowScope.a((Function2) this.m, (LazyListPrefetchResultScope) p1);
            case 2:
                LazyListState.Companion companion = (LazyListState.Companion) null;
                return companion.d((LazyListPrefetchStrategy) this.m, (List) p1);
            default:
                LazyListState.Companion companion2 = (LazyListState.Companion) null;
                return companion2.b((LazyLayoutCacheWindow) this.m, (List) p1);
        }
    }
}
