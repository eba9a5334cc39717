/*
 * Wraps one captured object as a one-argument function: kind 0 feeds a snapshot-flow body, kind 1
 * a Recomposer body for a ControlledComposition, and other kinds pass a Throwable to a Recomposer
 * body.
 */
package androidx.compose.runtime;

import ke.Function1;

import p.y0_2;

public final class m_2 implements Function1 {
    // selects which lambda body invoke runs
    public final int l;
    public final Object m;


    public m_2(Object target, int kind) {
        this.l = kind;
        this.m = target;
    }


    @Override
    public final Object invoke(Object input) {
        switch (l) {
            case 0: return SnapshotStateKt__SnapshotFlowKt$snapshotFlow$1.d((y0_2)m, input);
            case 1: return Recomposer.a((ControlledComposition)m, input);
            default: return Recomposer.g((Recomposer)m, (Throwable)input);
        }
    }
}
