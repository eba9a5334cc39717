/*
 * Applies a stored string to a semantics receiver through one of two static helpers and returns
 * whatever that helper returns. Kind 0 goes to the tooltip popup's helper, and any other kind goes
 * to the canvas helper.
 */
package androidx.compose.foundation;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import functions.Function1;

// Merged lambdas; l selects which body invoke runs.
public final class n_2 implements Function1 {
    public final int l;
    public final String m;

    public n_2(String str, int kind) {
        this.l = kind;
        this.m = str;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.l;
        String str = this.m;
        // The argument is cast before the switch, so anything that is not a
        // SemanticsPropertyReceiver throws ClassCastException whichever kind is set.
        SemanticsPropertyReceiver semanticsPropertyReceiver = (SemanticsPropertyReceiver) obj;
        switch (kind) {
            case 0:
                return BasicTooltipKt$TooltipPopup$2.a(str, semanticsPropertyReceiver);
            default:
                return CanvasKt.c(str, semanticsPropertyReceiver);
        }
    }
}
