/*
 * Holds three captured objects and a kind code; invoke casts them per kind and forwards them, with
 * the argument, either to a DraggableAnchorsNodeV2 placement body or to an accessibility-state
 * body run on a DisposableEffectScope.
 */
package androidx.compose.material3.internal;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;

import g1.t;

import ke.Function0;
import ke.Function1;

public final class v_2 implements Function1 {
    // selects which lambda body invoke runs
    public final int l;
    public final Object m;
    public final Object n;
    public final Object o;

    public v_2(Object first, Object second, Object third, int kind) {
        this.l = kind;
        this.m = first;
        this.n = second;
        this.o = third;
    }

    @Override
    public final Object invoke(Object input) {
        switch (l) {
            case 0: return DraggableAnchorsNodeV2.a((MeasureScope)m, (DraggableAnchorsNodeV2)n, (Placeable)o, (Placeable.PlacementScope)input);
            // Every kind other than 0 takes this branch.
            default: return AccessibilityServiceStateProvider_androidKt.f((t)m, (Function1)n, (Function0)o, (DisposableEffectScope)input);
        }
    }
}
