/*
 * Returns the captured object m for any Integer input and any kind, so it acts as a constant
 * function over indices.
 */
package app.tasks.viewmodel;

import kotlin.jvm.functions.Function1;

public final class e_2 implements Function1 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int l;
    public final Object m;

    public e_2(Object target, int kind) {
        this.l = kind;
        this.m = target;
    }

    @Override // ke.Function1
    public final Object invoke(Object p1) {
        // The cast and unboxing run first, so a null or non-Integer argument throws before m is
        // returned.
        int intValue = (Integer) p1;
        switch (this.l) {
            case 0:
                return this.m;
            default:
                return this.m;
        }
    }
}
