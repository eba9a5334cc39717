/*
 * Saves a value within a SaverScope: tag 0 uses the SaveableStateHolderImpl companion saver, any
 * other tag falls back to the automatic saver.
 */
package androidx.compose.runtime.saveable;

import kotlin.jvm.functions.Function2;

public final class i implements Function2 {
    public final int l;

    public i(int i) {
        this.l = i;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.l;
        SaverScope saverScope = (SaverScope) obj;
        switch (i) {
            // The second argument must be a SaveableStateHolderImpl here, or the cast fails.
            case 0:
                return SaveableStateHolderImpl.Companion.getSaver().save(saverScope, (SaveableStateHolderImpl) obj2);
            default:
                return SaverKt.autoSaver().save(saverScope, obj2);
        }
    }
}
