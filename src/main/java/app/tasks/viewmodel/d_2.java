/*
 * Captures the full argument list of a lazy vertical or horizontal grid call so that invoke can
 * re-run the call with a new Composer. Kind 0 calls LazyVerticalGrid and kind 1 calls
 * LazyHorizontalGrid; both return Unit afterward. The two constructors differ only in the order of
 * the arrangement parameters, and that order is how a caller picks the kind.
 */
package app.tasks.viewmodel;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.grid.GridCells;
import androidx.compose.foundation.lazy.grid.LazyGridDslKt;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class d_2 implements Function2 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int l;
    public final GridCells m;
    public final Modifier n;
    public final LazyGridState o;
    public final PaddingValues p;
    public final boolean q;
    public final Arrangement.Horizontal r;
    public final Arrangement.Vertical s;
    public final FlingBehavior t;
    public final boolean u;
    public final OverscrollEffect v;
    public final Function1 w;
    /**
     * x and y are the two changed masks and z is the defaults mask; invoke forwards all three.
     */
    public final int x;
    public final int y;
    public final int z;

    /**
     * Putting the horizontal arrangement first selects kind 1, the horizontal grid.
     */
    public d_2(GridCells gridCells, Modifier modifier, LazyGridState state, PaddingValues contentPadding,
            boolean reverseLayout, Arrangement.Horizontal horizontalArrangement,
            Arrangement.Vertical verticalArrangement, FlingBehavior flingBehavior, boolean userScrollEnabled,
            OverscrollEffect overscrollEffect, Function1 content, int changed, int changed1, int defaults) {
        l = 1;
        m = gridCells;
        n = modifier;
        o = state;
        p = contentPadding;
        q = reverseLayout;
        r = horizontalArrangement;
        s = verticalArrangement;
        t = flingBehavior;
        u = userScrollEnabled;
        v = overscrollEffect;
        w = content;
        x = changed;
        y = changed1;
        z = defaults;
    }

    /**
     * Putting the vertical arrangement first selects kind 0, the vertical grid.
     */
    public d_2(GridCells gridCells, Modifier modifier, LazyGridState state, PaddingValues contentPadding,
            boolean reverseLayout, Arrangement.Vertical verticalArrangement,
            Arrangement.Horizontal horizontalArrangement, FlingBehavior flingBehavior, boolean userScrollEnabled,
            OverscrollEffect overscrollEffect, Function1 content, int changed, int changed1, int defaults) {
        l = 0;
        m = gridCells;
        n = modifier;
        o = state;
        p = contentPadding;
        q = reverseLayout;
        s = verticalArrangement;
        r = horizontalArrangement;
        t = flingBehavior;
        u = userScrollEnabled;
        v = overscrollEffect;
        w = content;
        x = changed;
        y = changed1;
        z = defaults;
    }

    @Override // ke.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (l) {
            case 0:
                {
                    Composer composer = (Composer) p1;
                    // The int from p2 is not forwarded; the changed masks come from the captured
                    // fields instead.
                    int intValue = (Integer) p2;
                    // Here s, the vertical arrangement, comes before r to match LazyVerticalGrid's
                    // parameter order. The first mask gets its lowest bit set before
                    // updateChangedFlags, the second goes through without it, and z is passed as
                    // is.
                    LazyGridDslKt.LazyVerticalGrid(m, n, o, p, q, s, r, t, u, v, w, composer, RecomposeScopeImplKt.updateChangedFlags(x | 1), RecomposeScopeImplKt.updateChangedFlags(y), z);
                    return Unit.INSTANCE;
                }
            default:
                {
                    Composer composer = (Composer) p1;
                    int intValue = (Integer) p2;
                    // Here r comes before s, the reverse of kind 0, to match LazyHorizontalGrid;
                    // the masks are prepared the same way.
                    LazyGridDslKt.LazyHorizontalGrid(m, n, o, p, q, r, s, t, u, v, w, composer, RecomposeScopeImplKt.updateChangedFlags(x | 1), RecomposeScopeImplKt.updateChangedFlags(y), z);
                    return Unit.INSTANCE;
                }
        }
    }
}
