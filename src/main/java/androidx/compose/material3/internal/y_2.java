/*
 * Wraps an IndeterminateCircularWavyProgressNode as a one-argument function with four bodies: kind
 * 0 handles a CacheDrawScope, while kinds 1 to 3 each pass an Animatable to a separate body tied
 * to the node's indeterminate animations.
 */
package androidx.compose.material3.internal;

import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.draw.CacheDrawScope;

import ke.Function1;

public final class y_2 implements Function1 {
    // selects which lambda body invoke runs
    public final int l;
    public final IndeterminateCircularWavyProgressNode m;


    public y_2(IndeterminateCircularWavyProgressNode node, int kind) {
        this.l = kind;
        this.m = node;
    }


    @Override
    public final Object invoke(Object input) {
        switch (l) {
            case 0: return IndeterminateCircularWavyProgressNode.a(m, (CacheDrawScope)input);
            case 1: return IndeterminateCircularWavyProgressNode$startIndeterminateAnimations$1$1.a(m, (Animatable)input);
            case 2: return IndeterminateCircularWavyProgressNode$startIndeterminateAnimations$1$2.a(m, (Animatable)input);
            // Kind 3 and any other unmatched value, including negatives, reach this third
            // Animatable body.
            default: return IndeterminateCircularWavyProgressNode$startIndeterminateAnimations$1$3.a(m, (Animatable)input);
        }
    }
}
