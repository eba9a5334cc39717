package app.util2;

import androidx.compose.ui.focus.a_2;
import binder.Binder;
import binder.Holder;
import chain.Chains;

public final class FocusBinding15 implements Binder {
    public static final FocusBinding15 INSTANCE = new FocusBinding15();

    static {
        // Runs once, at class initialization. Target is nested two levels deep, with Depth(1)
        // inside chain level 2.
        a_2.B(Chains.of(Target.class,
                Chains.chain(Chains.of(Target.class, new Depth(1)), 2)));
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
