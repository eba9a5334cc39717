/*
 * Supplies a value on demand: tag 0 reads it from the SaveableHolder in m, any other tag from the
 * SaveableStateRegistryWrapper in m.
 */
package androidx.compose.runtime.saveable;

import functions.Function0;

public final class e_2 implements Function0 {
    public final int l;
    public final Object m;

    public e_2(Object obj, int i) {
        this.l = i;
        this.m = obj;
    }

    @Override // functions.Function0
    public final Object invoke() {
        int i = this.l;
        Object obj = this.m;
        switch (i) {
            case 0:
                return SaveableHolder.a((SaveableHolder) obj);
            default:
                return SaveableStateRegistryWrapper.a((SaveableStateRegistryWrapper) obj);
        }
    }
}
