/*
 * Defers one of three two-object calls behind a no-argument Function0. The stored target and
 * argument go to the helper chosen by kind: AnchoredDraggableState.f for 0, AnimatedShapeKt.a for
 * 1, and BasicTooltipKt.g for any other kind.
 */
package androidx.compose.material3.internal;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.material3.TooltipState;

import gh.z_2;

import ke.Function0;

public final class ZeroArgActionSwitch implements Function0
{
    public final Object argument;
    public final int kind;
    public final Object target;
    
    public ZeroArgActionSwitch(final int kind, final Object target, final Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
    
    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return BasicTooltipKt.g((z_2)this.target, (TooltipState)this.argument);
            }
            case 1: {
                return AnimatedShapeKt.a((ih.i)this.target, (RoundedCornerShape)this.argument);
            }
            case 0: {
                // This is the only case that passes argument uncast, as an Object.
                return AnchoredDraggableState.f((AnchoredDraggableState)this.target, this.argument);
            }
        }
    }
}
