/*
 * Adapts a one-argument block to a two-argument function that calls the block with the first
 * argument and returns Unit.INSTANCE for every kind.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class n_2 implements Function2 {
    // selects which lambda body invoke runs
    public final int l;
    public final Function1 m;


    public n_2(Function1 block, int kind) {
        this.l = kind;
        this.m = block;
    }


    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.l;
        Function1 block = this.m;
        // The cast runs before dispatch, so a second argument that is neither Unit nor null throws
        // ClassCastException.
        Unit value = (Unit)second;
        switch (kind) {
            case 0: block.invoke(first); return Unit.INSTANCE;
            default: block.invoke(first); return Unit.INSTANCE;
        }
    }
}
