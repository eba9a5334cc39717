/*
 * Wraps a DeterminateCircularWavyProgressNode as a one-argument function; invoke casts its input
 * and forwards it with the node to one of two static bodies chosen by the stored kind.
 */
package androidx.compose.material3.internal;

import androidx.compose.animation.core.Animatable;
import androidx.compose.ui.draw.CacheDrawScope;

import ke.Function1;

public final class p_2 implements Function1 {
    // selects which lambda body invoke runs
    public final int l;
    public final DeterminateCircularWavyProgressNode m;


    public p_2(DeterminateCircularWavyProgressNode node, int kind) {
        this.l = kind;
        this.m = node;
    }


    @Override
    public final Object invoke(Object input) {
        switch (l) {
            case 0: return DeterminateCircularWavyProgressNode.a(m, (CacheDrawScope)input);
            // Any kind other than 0 lands here, with the input cast to Animatable.
            default: return DeterminateCircularWavyProgressNode$cacheDrawNode$1$2.a(m, (Animatable)input);
        }
    }
}
