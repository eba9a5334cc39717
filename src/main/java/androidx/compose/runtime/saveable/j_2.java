/*
 * Restores a value: tag 0 builds a SaveableStateHolderImpl from the given map, any other tag uses
 * the automatic saver's restore.
 */
package androidx.compose.runtime.saveable;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class j_2 implements Function1 {
    public final int l;

    public j_2(int i) {
        this.l = i;
    }

    @Override // functions.Function1
    public final Object invoke(Object obj) {
        int i = this.l;
        switch (i) {
            case 0:
                return new SaveableStateHolderImpl((Map) obj);
            default:
                return SaverKt.autoSaver().restore(obj);
        }
    }
}
