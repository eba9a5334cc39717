/*
 * Creates a default value: tag 0 yields a new empty SaveableStateHolderImpl, and every other tag
 * yields null.
 */
package androidx.compose.runtime.saveable;

import kotlin.jvm.functions.Function0;

public final class k_2 implements Function0 {
    public final int l;

    public k_2(int i) {
        this.l = i;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.l) {
            case 0:
                return new SaveableStateHolderImpl();
            default:
                return null;
        }
    }
}
