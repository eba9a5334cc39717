/*
 * Turns a Transition into a DisposableEffectScope callback. invoke casts its argument to that
 * scope and passes both to TransitionKt.h for tag 0, or to TransitionKt.c for any other tag,
 * returning the helper's result.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.DisposableEffectScope;

import functions.Function1;

public final class w implements Function1 {
    public final int l;
    public final Transition m;

    public w(Transition transition, int i) {

        this.l = i;
        this.m = transition;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {

        // The cast happens before the switch, so an argument of the wrong type fails whatever the
        // tag.
        DisposableEffectScope disposableEffectScope = (DisposableEffectScope) obj;
        switch (this.l) {
            case 0:
                return TransitionKt.h(this.m, disposableEffectScope);
            default:
                return TransitionKt.c(this.m, disposableEffectScope);
        }
    }
}
