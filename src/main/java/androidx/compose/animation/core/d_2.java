/*
 * Easing that forwards every transform call to the easing returned by EasingKt.getLinearEasing(),
 * which it fetches again on each call.
 */
package androidx.compose.animation.core;

public final class d_2 implements Easing {
    public d_2() {

    }

    @Override // androidx.compose.animation.core.Easing
    public final float transform(float f) {

        return EasingKt.getLinearEasing().transform(f);
    }
}
