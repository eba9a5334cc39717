/*
 * Stores the arguments of one of three composable calls, namely a tooltip, a floating action
 * button menu item and a time picker element, and replays them when invoked with a Composer and a
 * changed int. Each constructor fixes kind and fills the shared fields o, p, q, m, r and n in its
 * own layout. Invoke must therefore cast the fields back according to kind, and the three layouts
 * must stay in step with the switch.
 */
package androidx.compose.foundation;

import androidx.compose.material3.FloatingActionButtonMenuKt;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.PopupPositionProvider;

import coroutines.CoroutineScope;

import core.ContentSlot;

import functions.ComposeRowContent;
import functions.Function0;
import functions.Function2;

// Merged composable lambdas; l selects which body invoke runs.
public final class j_2 implements Function2 {
    public final int l;
    public final Object o;
    public final Object p;
    public final Object q;
    public final boolean m;
    public final ContentSlot r;
    public final int n;

    /**
     * Kind 0 layout: o, p and q hold the position provider, tooltip state and scope, m holds the
     * flag, and r holds the content.
     */
    public j_2(PopupPositionProvider popupPositionProvider, BasicTooltipState basicTooltipState, CoroutineScope coroutineScope, boolean flag, Function2 function2, int changed) {
        this.l = 0;
        this.o = popupPositionProvider;
        this.p = basicTooltipState;
        this.q = coroutineScope;
        this.m = flag;
        this.r = function2;
        this.n = changed;
    }

    /**
     * The second argument is the caller's boxed changed int. It is unboxed and passed after the
     * stored flags n, so both values reach the target composable.
     */
    @Override
    public final Object invoke(Object obj, Object changed) {
        int kind = this.l;
        int flags = this.n;
        switch (kind) {
            case 0:
                return BasicTooltipKt.d((PopupPositionProvider) this.o, (BasicTooltipState) this.p, (CoroutineScope) this.q, this.m, (Function2) this.r, flags, (Composer) obj, ((Integer) changed).intValue());
            case 1:
                // The flag comes second in this call, after the modifier, which matches the order
                // of the kind 1 constructor's parameters.
                return FloatingActionButtonMenuKt.r((Modifier) this.o, this.m, (Alignment.Horizontal) this.p, (Function0) this.q, (ComposeRowContent) this.r, flags, (Composer) obj, ((Integer) changed).intValue());
            default:
                // Any kind other than 0 or 1 lands here. The flag is passed first, ahead of the
                // shape.
                return TimePickerKt.T(this.m, (Shape) this.o, (Function0) this.p, (TimePickerColors) this.q, (ComposeRowContent) this.r, flags, (Composer) obj, ((Integer) changed).intValue());
        }
    }

    /**
     * Kind 1 layout: o holds the modifier, p the horizontal alignment, q the callback and r the
     * row content.
     */
    public j_2(Modifier modifier, boolean flag, Alignment.Horizontal horizontal, Function0 function0, ComposeRowContent composeRowContent, int changed) {
        this.l = 1;
        this.o = modifier;
        this.m = flag;
        this.p = horizontal;
        this.q = function0;
        this.r = composeRowContent;
        this.n = changed;
    }

    /**
     * Kind 2 layout: m holds the boolean, o the shape, p the callback, q the colors and r the row
     * content.
     */
    public j_2(boolean flag, Shape shape, Function0 function0, TimePickerColors timePickerColors, ComposeRowContent composeRowContent, int changed) {
        this.l = 2;
        this.m = flag;
        this.o = shape;
        this.p = function0;
        this.q = timePickerColors;
        this.r = composeRowContent;
        this.n = changed;
    }
}
