/*
 * Binds a Transition to a no-argument callback that passes it to Transition.a for tag 0, or to
 * Transition.c for any other tag, and returns that result.
 */
package androidx.compose.animation.core;

import functions.Function0;

public final class t implements Function0 {
    public final int l;
    public final Transition m;

    public t(Transition transition, int i) {

        this.l = i;
        this.m = transition;
    }

    @Override // functions.Function0
    public final Object invoke() {

        switch (this.l) {
            case 0:
                return Transition.a(this.m);
            default:
                return Transition.c(this.m);
        }
    }
}
