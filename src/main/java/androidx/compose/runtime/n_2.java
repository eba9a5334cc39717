package androidx.compose.runtime;

import ke.Function1;
import ke.Function2;

import ud.y_2;

public final class n_2 implements Function2 {
    // selects which lambda body invoke runs
    public final int l;
    /**
     * Holds the user block applied by the updater; the kind selects which Updater entry receives
     * it.
     */
    public final Function1 m;


    public n_2(Function1 block, int kind) {
        this.l = kind;
        this.m = block;
    }


    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.l;
        Function1 block = this.m;
        // Casts the second argument to y_2 before switching, so it must be a y_2 for every kind.
        y_2 value = (y_2)second;
        switch (kind) {
            case 0: return Updater.a(block, first, value);
            default: return Updater.b(block, first, value);
        }
    }
}
