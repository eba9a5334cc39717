/*
 * Adapts one of five AnchoredDraggableState helpers to a no-argument Function0; kind picks the
 * helper, and the stored state is passed to it.
 */
package androidx.compose.material3.internal;

import ke.Function0;

public final class AnchoredDraggableAction implements Function0
{
    public final int kind;
    public final AnchoredDraggableState value;
    
    public AnchoredDraggableAction(final AnchoredDraggableState value, final int kind) {
        this.kind = kind;
        this.value = value;
    }
    
    @Override
    public final Object invoke() {
        switch (this.kind) {
            // Any kind other than 0 to 3 calls AnchoredDraggableState.a.
            default: {
                return AnchoredDraggableState.a(this.value);
            }
            case 3: {
                return AnchoredDraggableState.e(this.value);
            }
            case 2: {
                return AnchoredDraggableState.c(this.value);
            }
            case 1: {
                return AnchoredDraggableState$anchoredDrag$4.a(this.value);
            }
            case 0: {
                return AnchoredDraggableState$anchoredDrag$2.a(this.value);
            }
        }
    }
}
