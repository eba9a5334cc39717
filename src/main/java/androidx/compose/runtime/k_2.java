/*
 * Wraps one captured object as a two-argument function. Kinds 0 and 1 take a Set and a Snapshot
 * and forward them to a Recomposer or snapshot-flow body, while any other kind forwards an Integer
 * and an uncast value to a RememberManager helper.
 */
package androidx.compose.runtime;

import androidx.compose.runtime.snapshots.Snapshot;

import java.util.Set;

import ke.Function2;

public final class k_2 implements Function2 {
    // selects which lambda body invoke runs
    public final int l;
    public final Object m;


    public k_2(Object target, int kind) {
        this.l = kind;
        this.m = target;
    }


    @Override
    public final Object invoke(Object first, Object second) {
        switch (l) {
            case 0: return Recomposer$recompositionRunner$2.a((Recomposer)m, (Set)first, (Snapshot)second);
            case 1: return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.a((ih.e_2)m, (Set)first, (Snapshot)second);
            default: return ComposerKt.a((RememberManager)m, (Integer)first, second);
        }
    }
}
