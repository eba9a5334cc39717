/*
 * Wraps a Compose State so that invoke() returns the result of a TextFieldImplKt helper applied to
 * that State: kind 0 calls r, and every other kind calls h.
 */
package androidx.compose.material3.internal;

import androidx.compose.runtime.State;

import ke.Function0;

public final class BooleanStateSupplier implements Function0
{
    public final int kind;
    public final State value;
    
    public BooleanStateSupplier(final State value, final int kind) {
        this.kind = kind;
        this.value = value;
    }
    
    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                return TextFieldImplKt.h(this.value);
            }
            case 0: {
                return TextFieldImplKt.r(this.value);
            }
        }
    }
}
