/*
 * Applies one of three TextFieldImplKt helpers to a GraphicsLayerScope using a captured State:
 * kind 0 calls u, kind 1 calls j, and any other kind calls a.
 */
package androidx.compose.material3.internal;

import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.GraphicsLayerScope;

import ke.Function1;

public final class GraphicsLayerStateLambda implements Function1
{
    public final int kind;
    public final State value;
    
    public GraphicsLayerStateLambda(final State value, final int kind) {
        this.kind = kind;
        this.value = value;
    }
    
    @Override
    public final Object invoke(final Object o) {
        // The State object itself is passed to the helper, not a value read from it here.
        switch (this.kind) {
            default: {
                return TextFieldImplKt.a(this.value, (GraphicsLayerScope)o);
            }
            case 1: {
                return TextFieldImplKt.j(this.value, (GraphicsLayerScope)o);
            }
            case 0: {
                return TextFieldImplKt.u(this.value, (GraphicsLayerScope)o);
            }
        }
    }
}
