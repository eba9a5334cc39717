/*
 * Holds the arguments of one composable call so it can be replayed later through Function2.invoke
 * with a Composer and a changed-flags integer. Kinds 0 and 1 forward to two BackHandler_androidKt
 * helpers, and every other kind renders AboutScreen. The stored value must match the kind: a
 * Function0 for 0, a Function2 for 1, and an x3.m_2 otherwise.
 */
package androidx.compose.material3.internal;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import ke.Function0;
import ke.Function2;

import ud.Function;
import ud.Unit;

import ui.extras.AboutScreenKt;

public final class ComposableDispatchLambda implements Function2
{
    public final int changed;
    public final int changedFlags;
    public final int kind;
    public final boolean throwable;
    public final Object value;
    
    public ComposableDispatchLambda(final boolean throwable, final Function value, final int changed, final int changedFlags, final int kind) {
        this.kind = kind;
        this.throwable = throwable;
        this.value = value;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }
    
    /**
     * Fixes kind at 2, which reaches the default branch and renders AboutScreen with this value.
     */
    public ComposableDispatchLambda(final x3.m_2 value, final boolean throwable, final int changed, final int changedFlags) {
        this.kind = 2;
        this.value = value;
        this.throwable = throwable;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2) {
        switch (this.kind) {
            default: {
                final Composer composer = (Composer)o;
                ((Integer)o2).intValue();
                // Sets the lowest bit of changed before calling updateChangedFlags, the form
                // Compose restart lambdas use to force the call to recompose.
                AboutScreenKt.AboutScreen((x3.m_2)this.value, this.throwable, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 0x1), this.changedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                return BackHandler_androidKt.a(this.throwable, (Function2)this.value, this.changed, this.changedFlags, (Composer)o, (Integer)o2);
            }
            case 0: {
                return BackHandler_androidKt.b(this.throwable, (Function0)this.value, this.changed, this.changedFlags, (Composer)o, (Integer)o2);
            }
        }
    }
}
