/*
 * Captures the arguments of a text-field composable call: a State, a packed long colour, a
 * TextStyle and inner content. The call can then be made later with a Composer and a changed-flags
 * integer. Kind 0 calls TextFieldImplKt.g, and every other kind calls TextFieldImplKt.q with the
 * same arguments in the same order.
 */
package androidx.compose.material3.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.State;
import androidx.compose.ui.text.TextStyle;

import ke.Function2;

public final class ComposableTextStyleLambda implements Function2
{
    public final State $showHelperText$delegate;
    public final int kind;
    /**
     * Passed through unchanged as a long and never unpacked here.
     */
    public final long color;
    public final TextStyle textStyle;
    public final Function2 value;
    
    public ComposableTextStyleLambda(final State $showHelperText$delegate, final long color, final TextStyle textStyle, final Function2 value, final int kind) {
        this.kind = kind;
        this.$showHelperText$delegate = $showHelperText$delegate;
        this.color = color;
        this.textStyle = textStyle;
        this.value = value;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            default: {
                final Composer composer = (Composer)o;
                final int changed = (Integer)o2;
                return TextFieldImplKt.q(this.$showHelperText$delegate, this.color, this.textStyle, this.value, composer, changed);
            }
            case 0: {
                final Composer composer = (Composer)o;
                final int changed = (Integer)o2;
                return TextFieldImplKt.g(this.$showHelperText$delegate, this.color, this.textStyle, this.value, composer, changed);
            }
        }
    }
}
