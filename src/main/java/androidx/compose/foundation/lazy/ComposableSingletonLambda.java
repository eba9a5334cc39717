/*
 * Wraps one of thirty fixed calls in a two-argument function object and picks the call by an
 * integer kind set at construction. invoke casts its two arguments to the types that call takes
 * and returns its result unchanged. Kinds 1 to 24 expect a Composer and an Integer. Kind 0, kinds
 * 25 to 28 and the default branch expect a SaverScope and a state or text object. A caller must
 * therefore pair each kind with matching argument types, or a ClassCastException is thrown.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.material3.ComposableSingletons$AppBarKt;
import androidx.compose.material3.ComposableSingletons$ScaffoldKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.material3.TopAppBarState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.text.style.TextGeometricTransform;

public final class ComposableSingletonLambda implements functions.Function2 {
    // Selects which singleton call invoke() forwards to.
    public final int kind;

    /**
     * There is no range check, so kinds above 28 or below 0 are accepted and later take the
     * default branch.
     */
    public ComposableSingletonLambda(int kind) {
        this.kind = kind;
    }

    @Override // functions.Function2
    public final Object invoke(Object receiver, Object value) {
        // kind is final, so a given instance routes to the same target on every call.
        switch (this.kind) {
            case 0:
                // Kind 0 is the only branch that targets LazyListState, and its receiver must be a
                // SaverScope.
                return LazyListState.c((SaverScope) receiver, (LazyListState) value);
            case 1:
                // Kinds 1 through 20 all target members of ComposableSingletons$AppBarKt with the
                // same argument shape. Only the member differs between them, and the member
                // letters do not follow kind order.
                return ComposableSingletons$AppBarKt.a((Composer) receiver, (Integer) value);
            case 2:
                return ComposableSingletons$AppBarKt.x((Composer) receiver, (Integer) value);
            case 3:
                return ComposableSingletons$AppBarKt.E((Composer) receiver, (Integer) value);
            case 4:
                return ComposableSingletons$AppBarKt.u((Composer) receiver, (Integer) value);
            case 5:
                return ComposableSingletons$AppBarKt.y((Composer) receiver, (Integer) value);
            case 6:
                return ComposableSingletons$AppBarKt.b((Composer) receiver, (Integer) value);
            case 7:
                return ComposableSingletons$AppBarKt.o((Composer) receiver, (Integer) value);
            case 8:
                return ComposableSingletons$AppBarKt.B((Composer) receiver, (Integer) value);
            case 9:
                return ComposableSingletons$AppBarKt.C((Composer) receiver, (Integer) value);
            case 10:
                return ComposableSingletons$AppBarKt.l((Composer) receiver, (Integer) value);
            case 11:
                return ComposableSingletons$AppBarKt.z((Composer) receiver, (Integer) value);
            case 12:
                return ComposableSingletons$AppBarKt.n((Composer) receiver, (Integer) value);
            case 13:
                return ComposableSingletons$AppBarKt.d((Composer) receiver, (Integer) value);
            case 14:
                return ComposableSingletons$AppBarKt.F((Composer) receiver, (Integer) value);
            case 15:
                return ComposableSingletons$AppBarKt.H((Composer) receiver, (Integer) value);
            case 16:
                return ComposableSingletons$AppBarKt.p((Composer) receiver, (Integer) value);
            case 17:
                return ComposableSingletons$AppBarKt.w((Composer) receiver, (Integer) value);
            case 18:
                return ComposableSingletons$AppBarKt.r((Composer) receiver, (Integer) value);
            case 19:
                return ComposableSingletons$AppBarKt.m((Composer) receiver, (Integer) value);
            case 20:
                return ComposableSingletons$AppBarKt.D((Composer) receiver, (Integer) value);
            case 21:
                // Kinds 21 to 24 target ComposableSingletons$ScaffoldKt in the order c, a, d, b.
                // Inserting or renumbering a kind must keep this mapping intact.
                return ComposableSingletons$ScaffoldKt.c((Composer) receiver, (Integer) value);
            case 22:
                return ComposableSingletons$ScaffoldKt.a((Composer) receiver, (Integer) value);
            case 23:
                return ComposableSingletons$ScaffoldKt.d((Composer) receiver, (Integer) value);
            case 24:
                return ComposableSingletons$ScaffoldKt.b((Composer) receiver, (Integer) value);
            case 25:
                return ((SwipeToDismissBoxState.Companion) null).d((SaverScope) receiver, (SwipeToDismissBoxState) value);
            case 26:
                return TopAppBarState.a((SaverScope) receiver, (TopAppBarState) value);
            case 27:
                return SaversKt.l((SaverScope) receiver, (AnnotatedString) value);
            case 28:
                return SaversKt.p((SaverScope) receiver, (TextDecoration) value);
            // This branch handles kind 29 and every out-of-range kind. A bad kind therefore shows
            // up only as a failed TextGeometricTransform cast, not as an explicit error.
            default:
                return SaversKt.Q((SaverScope) receiver, (TextGeometricTransform) value);
        }
    }
}
