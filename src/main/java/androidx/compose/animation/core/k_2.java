/*
 * Wraps one SeekableTransitionState and a tag into a Function1 that unboxes its argument as a Long
 * and passes it to one of two static helpers. Tag 0 picks c and every other tag picks a.
 */
package androidx.compose.animation.core;

import functions.Function1;

public final class k_2 implements Function1 {
    public final int l;
    public final SeekableTransitionState m;

    public k_2(SeekableTransitionState seekableTransitionState, int i) {

        this.l = i;
        this.m = seekableTransitionState;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {

        switch (this.l) {
            case 0:
                return SeekableTransitionState.c(this.m, ((Long) obj).longValue());
            default:
                return SeekableTransitionState.a(this.m, ((Long) obj).longValue());
        }
    }
}
