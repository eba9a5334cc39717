/*
 * Sets semantics from a captured string: invoke passes the string and the
 * SemanticsPropertyReceiver to BasicTooltipKt.b for kind 0, and to TextFieldImplKt.d for any other
 * kind.
 */
package androidx.compose.material3.internal;

import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import ke.Function1;

public final class SemanticsDescriptionLambda implements Function1
{
    public final int kind;
    public final String value;
    
    public SemanticsDescriptionLambda(final String value, final int kind) {
        this.kind = kind;
        this.value = value;
    }
    
    @Override
    public final Object invoke(final Object o) {
        switch (this.kind) {
            default: {
                return TextFieldImplKt.d(this.value, (SemanticsPropertyReceiver)o);
            }
            case 0: {
                return BasicTooltipKt.b(this.value, (SemanticsPropertyReceiver)o);
            }
        }
    }
}
