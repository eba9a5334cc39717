/*
 * Picks one easing curve by the int tag set at construction and forwards each transform call to
 * it. Tags 0 to 4 select fixed functions, and any other value uses EasingFunctionsKt.e.
 */
package androidx.compose.animation.core;

public final class c_2 implements Easing {
    public final int a;

    public c_2(int i) {

        this.a = i;
    }

    @Override // androidx.compose.animation.core.Easing
    public final float transform(float f) {

        switch (this.a) {
            case 0:
                return EasingFunctionsKt.a(f);
            case 1:
                return EasingFunctionsKt.d(f);
            case 2:
                return EasingFunctionsKt.c(f);
            case 3:
                return EasingFunctionsKt.b(f);
            case 4:
                return EasingFunctionsKt.f(f);
            default:
                return EasingFunctionsKt.e(f);
        }
    }
}
