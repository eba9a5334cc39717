package app.util2;

import androidx.compose.ui.focus.a_2;
import binder.Binder;
import binder.Holder;
import chain.Chains;

public final class FocusBinding19 implements Binder {
    public static final FocusBinding19 INSTANCE = new FocusBinding19();

    static {
        // Runs once, at class initialization. Target is nested three levels deep, with Depth(1)
        // innermost and chain levels 2 and 3 around it.
        a_2.B(Chains.of(Target.class,
                Chains.chain(Chains.of(Target.class,
                Chains.chain(Chains.of(Target.class, new Depth(1)), 2)), 3)));
    }

    /** {@inheritDoc} **/
    @Override
    public final void accept(Object instance, Object holder) {
        // A non-null instance is rejected; a null one fails after the holder cast.
        if (instance == null) {
            // If holder is not a Holder, this cast throws ClassCastException first.
            Holder context = (Holder) holder;
            throw new NullPointerException();
        }
        // Every path throws; accept never returns normally.
        throw new ClassCastException();
    }
}
