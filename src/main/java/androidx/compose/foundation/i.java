/*
 * Pairs a tooltip state with a coroutine scope and forwards both to one of two BasicTooltipKt
 * helpers when invoked. Kind is never passed in; it is fixed by which constructor runs.
 */
package androidx.compose.foundation;

import coroutines.CoroutineScope;

import functions.Function0;

// Merged lambdas; l selects which body invoke runs.
public final class i implements Function0 {
    public final int l;
    public final BasicTooltipState m;
    public final CoroutineScope n;

    /**
     * The argument order (state, scope) sets kind 1, so invoke routes to BasicTooltipKt.e.
     */
    public i(BasicTooltipState basicTooltipState, CoroutineScope coroutineScope) {
        this.l = 1;
        this.m = basicTooltipState;
        this.n = coroutineScope;
    }

    @Override
    public final Object invoke() {
        int kind = this.l;
        BasicTooltipState basicTooltipState = this.m;
        CoroutineScope coroutineScope = this.n;
        switch (kind) {
            case 0:
                return BasicTooltipKt.g(basicTooltipState, coroutineScope);
            default:
                return BasicTooltipKt.e(basicTooltipState, coroutineScope);
        }
    }

    /**
     * The reversed order (scope, state) sets kind 0, so invoke routes to BasicTooltipKt.g.
     * Swapping the arguments therefore changes which helper runs.
     */
    public i(CoroutineScope coroutineScope, BasicTooltipState basicTooltipState) {
        this.l = 0;
        this.n = coroutineScope;
        this.m = basicTooltipState;
    }
}
