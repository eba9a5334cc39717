/*
 * Wraps an IndeterminateLinearWavyProgressNode as a one-argument function; kind 0 forwards a
 * ContentDrawScope argument to one static body, and every other kind forwards a CacheDrawScope to
 * another.
 */
package androidx.compose.material3.internal;

import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import ke.Function1;

public final class z_2 implements Function1 {
    // selects which lambda body invoke runs
    public final int l;
    public final IndeterminateLinearWavyProgressNode m;


    public z_2(IndeterminateLinearWavyProgressNode node, int kind) {
        this.l = kind;
        this.m = node;
    }


    @Override
    public final Object invoke(Object input) {
        switch (l) {
            case 0: return IndeterminateLinearWavyProgressNode.a(m, (ContentDrawScope)input);
            // Chosen for any kind except 0.
            default: return IndeterminateLinearWavyProgressNode.b(m, (CacheDrawScope)input);
        }
    }
}
