/*
 * Places a captured Placeable during layout: kind 0 calls AccessibilityUtilKt.f and any other kind
 * calls AccessibilityUtilKt.c. Both receive the stored index and the PlacementScope that invoke
 * gets.
 */
package androidx.compose.material3.internal;

import androidx.compose.ui.layout.Placeable;

import ke.Function1;

public final class PlaceableOffsetLambda implements Function1
{
    public final int index;
    public final int kind;
    public final Placeable placeable;
    
    public PlaceableOffsetLambda(final int index, final int kind, final Placeable placeable) {
        this.kind = kind;
        this.placeable = placeable;
        this.index = index;
    }
    
    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            default: {
                return AccessibilityUtilKt.c(this.placeable, this.index, (Placeable.PlacementScope)o);
            }
            case 0: {
                return AccessibilityUtilKt.f(this.placeable, this.index, (Placeable.PlacementScope)o);
            }
        }
    }
}
