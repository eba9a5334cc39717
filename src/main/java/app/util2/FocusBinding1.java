package app.util2;

import androidx.compose.ui.focus.a_2;
import binder.Binder;
import binder.Holder;
import chain.Chains;

public final class FocusBinding1 implements Binder {
    public static final FocusBinding1 INSTANCE = new FocusBinding1();

    static {
        // Runs once, at class initialization. Target is nested eight levels deep, with Depth(1)
        // innermost and chain levels 2 through 8 wrapping it outward.
        a_2.B(Chains.of(Target.class,
                Chains.chain(Chains.of(Target.class,
                Chains.chain(Chains.of(Target.class,
                Chains.chain(Chains.of(Target.class,
                Chains.chain(Chains.of(Target.class,
                Chains.chain(Chains.of(Target.class,
                Chains.chain(Chains.of(Target.class,
                Chains.chain(Chains.of(Target.class, new Depth(1)), 2)), 3)), 4)), 5)), 6)),
                7)), 8)));
    }

    /** {@inheritDoc} **/
    @Override
    public final void accept(Object instance, Object holder) {
        // A non-null instance is rejected; a null one fails after the holder cast.
        if (instance == null) {
            // If holder is not a Holder, this cast throws ClassCastException before the
            // NullPointerException is reached.
            Holder context = (Holder) holder;
            throw new NullPointerException();
        }
        // Every path throws, so accept never returns normally for any input.
        throw new ClassCastException();
    }
}
