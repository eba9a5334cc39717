/*
 * Maps an Integer to a result computed from two captured providers. Kind 0 passes a span layout
 * provider and a measured line provider to a measure-policy helper. Any other kind passes a line
 * provider and an item provider to LazyGridMeasureKt.b.
 */
package app.tasks.viewmodel;

import ke.Function1;

public final class k_2 implements Function1 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int l;
    public final Object m;
    public final Object n;

    /**
     * first and second must have the types the kind expects, because invoke casts them without
     * checks.
     */
    public k_2(int kind, Object first, Object second) {
        this.l = kind;
        this.m = first;
        this.n = second;
    }

    @Override // ke.Function1
    public final Object invoke(Object p1) {
        switch (this.l) {
            case 0:
                LazyGridSpanLayoutProvider spanLayoutProvider = (LazyGridSpanLayoutProvider) this.m;
                LazyGridKt$rememberLazyGridMeasurePolicy$1$1$measuredLineProvider$1 measuredLineProvider = (LazyGridKt$rememberLazyGridMeasurePolicy$1$1$measuredLineProvider$1) this.n;
                return LazyGridKt$rememberLazyGridMeasurePolicy$1$1.c(spanLayoutProvider, measuredLineProvider,
                        (Integer) p1);
            default:
                LazyGridMeasuredLineProvider lineProvider = (LazyGridMeasuredLineProvider) this.m;
                LazyGridMeasuredItemProvider itemProvider = (LazyGridMeasuredItemProvider) this.n;
                return LazyGridMeasureKt.b(lineProvider, itemProvider, (Integer) p1);
        }
    }
}
