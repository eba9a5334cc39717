/*
 * Captures one object and two ints. On invoke it passes them, together with the single argument,
 * to a static helper chosen by kind: a scroll placement step, an IME edit on a TextFieldBuffer, a
 * keyline list builder or a per-paragraph path step.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommandScope;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;
import androidx.compose.material3.carousel.KeylineList;
import androidx.compose.material3.carousel.KeylineListScope;
import androidx.compose.material3.carousel.StrategyKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.ParagraphInfo;

import functions.Function1;

// Merged lambdas; l selects which body invoke runs.
public final class h0_2 implements Function1 {
    public final int l;
    public final Object o;
    public final int m;
    public final int n;

    /**
     * The argument order is (first, second, kind, target), which differs from the field order, so
     * callers must keep the two ints in this order.
     */
    public h0_2(int first, int second, int kind, Object target) {
        this.l = kind;
        this.o = target;
        this.m = first;
        this.n = second;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.l;
        int second = this.n;
        int first = this.m;
        Object target = this.o;
        switch (kind) {
            case 0:
                // For kind 0 the Placeable sits between the two ints, as (first, target, second,
                // scope). The other kinds pass the target first and the ints after it.
                return ScrollNode.b(first, (Placeable) target, second, (Placeable.PlacementScope) obj);
            case 1:
                return ImeEditCommand_androidKt.b((ImeEditCommandScope) target, first, second, (TextFieldBuffer) obj);
            case 2:
                return StrategyKt.a((KeylineList) target, first, second, (KeylineListScope) obj);
            default:
                // Every kind other than 0, 1 and 2 reaches this branch, which casts the target to
                // Path and the argument to ParagraphInfo.
                return MultiParagraph.b((Path) target, first, second, (ParagraphInfo) obj);
        }
    }
}
