/*
 * Reads a boolean from a captured ScrollState through one of two static helpers and boxes it, so
 * the read can be passed wherever a no-argument Function0 is expected.
 */
package androidx.compose.foundation;

import functions.Function0;

// Merged lambdas; l selects which body invoke runs.
public final class j0_2 implements Function0 {
    public final int l;
    public final ScrollState m;

    public j0_2(ScrollState scrollState, int kind) {
        this.l = kind;
        this.m = scrollState;
    }

    @Override
    public final Object invoke() {
        int kind = this.l;
        ScrollState scrollState = this.m;
        // Kind 0 calls e and every other kind calls d, so the constructor's kind decides which
        // flag is read.
        switch (kind) {
            case 0:
                return Boolean.valueOf(ScrollState.e(scrollState));
            default:
                return Boolean.valueOf(ScrollState.d(scrollState));
        }
    }
}
