/*
 * Wraps one captured object and a kind code as a one-argument function for runtime internals.
 * Kinds 0 to 2 serve movable-content and composer bodies, and kinds 3 to 6 pass a boxed Double,
 * Float, Integer or Long to the matching primitive snapshot state. Any other kind goes to the
 * generic snapshot state body.
 */
package androidx.compose.runtime;

import ke.Function1;

public final class i implements Function1 {
    // selects which lambda body invoke runs
    public final int l;
    public final Object m;


    public i(Object target, int kind) {
        this.l = kind;
        this.m = target;
    }


    @Override
    public final Object invoke(Object input) {
        switch (l) {
            case 0: return NestedContentMap.a((MovableContentStateReference)m, (NestedMovableContent)input);
            // The only branch that forwards both values uncast.
            case 1: return ComposerImpl.c(m, input);
            case 2: return MovableContentState.a((MovableContentState)m, (MovableContentStateReference)input);
            case 3: return SnapshotMutableDoubleStateImpl.a((SnapshotMutableDoubleStateImpl)m, (Double)input);
            case 4: return SnapshotMutableFloatStateImpl.a((SnapshotMutableFloatStateImpl)m, (Float)input);
            case 5: return SnapshotMutableIntStateImpl.a((SnapshotMutableIntStateImpl)m, (Integer)input);
            case 6: return SnapshotMutableLongStateImpl.a((SnapshotMutableLongStateImpl)m, (Long)input);
            default: return SnapshotMutableStateImpl.a((SnapshotMutableStateImpl)m, input);
        }
    }
}
