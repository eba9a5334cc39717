/*
 * Binds an AnimationState to a no-argument callback that calls one of two SuspendAnimationKt
 * helpers with it on each invoke. Tag 0 calls d and any other tag calls i.
 */
package androidx.compose.animation.core;

import functions.Function0;

public final class m_2 implements Function0 {
    public final int l;
    public final AnimationState m;

    public m_2(int i, AnimationState animationState) {

        this.l = i;
        this.m = animationState;
    }

    @Override // functions.Function0
    public final Object invoke() {

        switch (this.l) {
            case 0:
                return SuspendAnimationKt.d(this.m);
            default:
                return SuspendAnimationKt.i(this.m);
        }
    }
}
