/*
 * Defers work on a single MagnifierNode. Invoke takes no arguments, passes the captured node to
 * one of three static MagnifierNode helpers and returns that helper's result unchanged.
 */
package androidx.compose.foundation;

import functions.Function0;

// Merged lambdas; l selects which body invoke runs.
public final class a0_2 implements Function0 {
    public final int l;
    public final MagnifierNode m;

    /**
     * Kind 0 and kind 1 pick the first two helpers. Any other value, not only 2, falls through to
     * the third helper in invoke.
     */
    public a0_2(MagnifierNode magnifierNode, int kind) {
        this.l = kind;
        this.m = magnifierNode;
    }

    @Override
    public final Object invoke() {
        int kind = this.l;
        MagnifierNode magnifierNode = this.m;
        switch (kind) {
            case 0:
                return MagnifierNode.a(magnifierNode);
            case 1:
                return MagnifierNode.b(magnifierNode);
            default:
                return MagnifierNode.c(magnifierNode);
        }
    }
}
