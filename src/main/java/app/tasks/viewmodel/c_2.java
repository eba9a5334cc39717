/*
 * Captures every argument of a lazy grid or lazy list composable call so that invoke can repeat
 * the call with a Composer and an int. Three constructors fill the same fields and each fixes the
 * kind: two grid variants, kinds 0 and 1, and a list variant, kind 2. The list variant stores
 * different types in m, o and s than the grid variants do, so the kind decides how invoke casts
 * those fields back.
 */
package app.tasks.viewmodel;

import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;

import ke.Function1;
import ke.Function2;

public final class c_2 implements Function2 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int l;
    /**
     * Holds the GridCells for kinds 0 and 1, but a LazyListState for kind 2.
     */
    public final Object m;
    public final Modifier n;
    /**
     * Holds a LazyGridState for kinds 0 and 1, but an Alignment.Vertical for kind 2.
     */
    public final Object o;
    public final PaddingValues p;
    public final boolean q;
    public final Arrangement.Horizontal r;
    /**
     * Holds an Arrangement.Vertical for the grid kinds and an OverscrollEffect for kind 2.
     */
    public final Object s;
    public final FlingBehavior t;
    public final boolean u;
    public final Function1 v;
    /**
     * w and x go to the target unchanged, after all the other captured fields and before the
     * Composer.
     */
    public final int w;
    public final int x;

    /**
     * Overload resolution picks this constructor when the horizontal arrangement comes before the
     * vertical one, which gives kind 1.
     */
    public c_2(GridCells gridCells, Modifier modifier, LazyGridState state, PaddingValues contentPadding,
            boolean reverseLayout, Arrangement.Horizontal horizontalArrangement,
            Arrangement.Vertical verticalArrangement, FlingBehavior flingBehavior, boolean userScrollEnabled,
            Function1 content, int changed, int defaults) {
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
        v = content;
        w = changed;
        x = defaults;
    }

    /**
     * This constructor takes the vertical arrangement parameter first, which gives kind 0. Both
     * grid constructors still store vertical in s and horizontal in r.
     */
    public c_2(GridCells gridCells, Modifier modifier, LazyGridState state, PaddingValues contentPadding,
            boolean reverseLayout, Arrangement.Vertical verticalArrangement,
            Arrangement.Horizontal horizontalArrangement, FlingBehavior flingBehavior, boolean userScrollEnabled,
            Function1 content, int changed, int defaults) {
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
        v = content;
        w = changed;
        x = defaults;
    }

    /**
     * List variant: the state goes into m and the alignment into o, the slots the grid
     * constructors use for GridCells and state.
     */
    public c_2(Modifier modifier, LazyListState state, PaddingValues contentPadding, boolean reverseLayout,
            Arrangement.Horizontal horizontalArrangement, Alignment.Vertical verticalAlignment,
            FlingBehavior flingBehavior, boolean userScrollEnabled, OverscrollEffect overscrollEffect,
            Function1 content, int changed, int defaults) {
        l = 2;
        n = modifier;
        m = state;
        p = contentPadding;
        q = reverseLayout;
        r = horizontalArrangement;
        o = verticalAlignment;
        t = flingBehavior;
        u = userScrollEnabled;
        s = overscrollEffect;
        v = content;
        w = changed;
        x = defaults;
    }

    @Override // ke.Function2
    public final Object invoke(Object p1, Object p2) {
        // Each constructor assigns l a constant, so only 0, 1 and 2 occur, and the default branch
        // serves kind 2.
        switch (l) {
            case 0:
                {
                    GridCells gridCells = (GridCells) m;
                    LazyGridState state = (LazyGridState) o;
                    Arrangement.Vertical verticalArrangement = (Arrangement.Vertical) s;
                    Composer composer = (Composer) p1;
                    int intValue = (Integer) p2;
                    return LazyGridDslKt.a(gridCells, n, state, p, q, r, verticalArrangement, t, u, v, w, x, composer,
                            intValue);
                }
            // Kind 1 passes the same arguments as kind 0 and differs only in calling
            // LazyGridDslKt.c instead of a.
            case 1:
                {
                    GridCells gridCells = (GridCells) m;
                    LazyGridState state = (LazyGridState) o;
                    Arrangement.Vertical verticalArrangement = (Arrangement.Vertical) s;
                    Composer composer = (Composer) p1;
                    int intValue = (Integer) p2;
                    return LazyGridDslKt.c(gridCells, n, state, p, q, r, verticalArrangement, t, u, v, w, x, composer,
                            intValue);
                }
            default:
                {
                    LazyListState state = (LazyListState) m;
                    Alignment.Vertical verticalAlignment = (Alignment.Vertical) o;
                    OverscrollEffect overscrollEffect = (OverscrollEffect) s;
                    Composer composer = (Composer) p1;
                    int intValue = (Integer) p2;
                    // p2 is unboxed before the call, so it must be a non-null Integer.
                    return LazyDslKt.f(n, state, p, q, r, verticalAlignment, t, u, overscrollEffect, v, w, x, composer,
                            intValue);
                }
        }
    }
}
