/*
 * Captures a measure scope, constraints and two ints. A three-argument call then supplies two more
 * ints and an item provider, and all seven values go to
 * LazyGridKt$rememberLazyGridMeasurePolicy$1$1.b.
 */
package app.tasks.viewmodel;

import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScope;

import ke.Function1;
import ke.Function3;

public final class m_2 implements Function3 {
    public final LazyLayoutMeasureScope l;
    public final long m;
    public final int n;
    public final int o;

    public m_2(LazyLayoutMeasureScope measureScope, long constraints, int lineCount, int itemCount) {
        this.l = measureScope;
        this.m = constraints;
        this.n = lineCount;
        this.o = itemCount;
    }

    @Override // ke.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        // The first two arguments are unboxed before forwarding, so they must be non-null
        // Integers.
        int intValue = (Integer) p1;
        int intValue2 = (Integer) p2;
        Function1 itemProvider = (Function1) p3;
        return LazyGridKt$rememberLazyGridMeasurePolicy$1$1.b(this.l, this.m, this.n, this.o, intValue, intValue2, itemProvider);
    }
}
