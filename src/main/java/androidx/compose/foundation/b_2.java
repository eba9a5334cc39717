/*
 * Adapts five three-argument static helpers to single-argument functions. The constructor captures
 * two objects and invoke supplies the third, forwarding all three to the helper chosen by kind.
 * Judging by the types they take, the helpers cover an external-surface factory, a marquee
 * placement step, two border drawing bodies and a focus-interaction callback.
 */
package androidx.compose.foundation;

import android.content.Context;

import androidx.compose.foundation.interaction.Interaction;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Outline;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;

import functions.Function1;

// Merged lambdas; l selects which body invoke runs.
public final class b_2 implements Function1 {
    public final int l;
    public final Object m;
    public final Object n;

    /**
     * First and second are stored as plain Object. Their real types depend on kind and are checked
     * only by the casts in invoke, so a wrong pairing fails at call time rather than here.
     */
    public b_2(int kind, Object first, Object second) {
        this.l = kind;
        this.m = first;
        this.n = second;
    }

    @Override
    public final Object invoke(Object obj) {
        // Kinds 0 to 3 each have their own branch. Any kind above 3 takes the default branch,
        // which casts the argument to Throwable and m and n to an interaction source and an
        // interaction.
        switch (this.l) {
            case 0:
                return AndroidExternalSurface_androidKt.a((Function1) this.m, (AndroidExternalSurfaceState) this.n, (Context) obj);
            case 1:
                return MarqueeModifierNode.b((Placeable) this.m, (MarqueeModifierNode) this.n, (Placeable.PlacementScope) obj);
            case 2:
                return BorderModifierNode.d((Path) this.m, (Brush) this.n, (ContentDrawScope) obj);
            case 3:
                return BorderModifierNode.b((Outline.Generic) this.m, (Brush) this.n, (ContentDrawScope) obj);
            default:
                return FocusableNode.b((MutableInteractionSource) this.m, (Interaction) this.n, (Throwable) obj);
        }
    }
}
