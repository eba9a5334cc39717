/*
 * Binds a captured target to one of five single-argument helpers, chosen by kind. Kinds 0 and 1
 * run offset-animation steps on a wavy progress node with an Animatable. Kinds 2 and 3 handle a
 * DisposableEffectScope for a dialog wrapper or a tooltip state. Any other kind places a Placeable
 * in a PlacementScope. Both the target's type and the argument's type follow the kind.
 */
package androidx.compose.material3.internal;

import androidx.compose.animation.core.Animatable;
import androidx.compose.material3.TooltipState;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.layout.Placeable;

import ke.Function1;

public final class ScopedActionLambda implements Function1
{
    public final int kind;
    public final Object target;
    
    public ScopedActionLambda(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            default: {
                return TextFieldImplKt.p((Placeable)this.target, (Placeable.PlacementScope)o);
            }
            case 3: {
                return BasicTooltipKt.d((TooltipState)this.target, (DisposableEffectScope)o);
            }
            case 2: {
                return BasicEdgeToEdgeDialog_androidKt.f((DialogWrapper)this.target, (DisposableEffectScope)o);
            }
            case 1: {
                return BaseLinearWavyProgressNode$updateOffsetAnimation$1.a((BaseLinearWavyProgressNode)this.target, (Animatable)o);
            }
            case 0: {
                return BaseCircularWavyProgressNode$startOffsetAnimation$1.a((BaseCircularWavyProgressNode)this.target, (Animatable)o);
            }
        }
    }
}
