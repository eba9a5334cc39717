package app.util2;

import androidx.compose.ui.focus.a_2;
import binder.Binder;
import binder.Holder;
import chain.Chains;

public final class FocusBinding18 implements Binder {
    public static final FocusBinding18 INSTANCE = new FocusBinding18();

    static {
        // Runs once, at class initialization, with a single level holding Depth(1) and no chain
        // wrapping.
        a_2.B(Chains.of(Target.class, new Depth(1)));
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
