/*
 * Reads a float from a captured ScrollNode through one of two static helpers and boxes it as a
 * Float, so the read can serve as a no-argument Function0.
 */
package androidx.compose.foundation;

import functions.Function0;

// Merged lambdas; l selects which body invoke runs.
public final class i0_2 implements Function0 {
    public final int l;
    public final ScrollNode m;

    public i0_2(ScrollNode scrollNode, int kind) {
        this.l = kind;
        this.m = scrollNode;
    }

    @Override
    public final Object invoke() {
        int kind = this.l;
        ScrollNode scrollNode = this.m;
        // Kind 0 reads through the first helper, and any other kind reads through the second.
        switch (kind) {
            case 0:
                return Float.valueOf(ScrollNode.a(scrollNode));
            default:
                return Float.valueOf(ScrollNode.c(scrollNode));
        }
    }
}
