/*
 * Bundles three captured values and a kind code into one function object. Its invoke casts the
 * values to the types that kind expects and forwards them, with the call argument, to a static
 * body in anchors, tooltip or text-field code. The caller must pair each kind with arguments of
 * matching types, or the casts in invoke fail with ClassCastException.
 */
package androidx.compose.material3.internal;

import androidx.compose.material3.TextFieldLabelPosition;
import androidx.compose.material3.TooltipState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import ke.Function1;

public final class u_2 implements Function1 {
    // selects which lambda body invoke runs
    public final int l;
    public final Object m;
    public final Object n;
    public final Object o;

    public u_2(Object first, Object second, Object third, int kind) {
        this.l = kind;
        this.m = first;
        this.n = second;
        this.o = third;
    }

    @Override
    public final Object invoke(Object input) {
        switch (l) {
            case 0: return DraggableAnchorsNode.a((MeasureScope)m, (DraggableAnchorsNode)n, (Placeable)o, (Placeable.PlacementScope)input);
            case 1: return BasicTooltipKt.h((gh.z_2)m, (MutableState)n, (TooltipState)o, (FocusState)input);
            case 2: return BasicTooltipKt.j((String)m, (gh.z_2)n, (TooltipState)o, (SemanticsPropertyReceiver)input);
            // Kind 3 and any higher or negative kind fall through to the text-field branch.
            default: return TextFieldImplKt.c((TextFieldLabelPosition)m, (State)n, (MutableState)o, (Size)input);
        }
    }
}
