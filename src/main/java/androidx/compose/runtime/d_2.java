/*
 * Wraps a ComposerImpl or Recomposer as a no-argument function: kind 0 sends the stored object to
 * a ComposerImpl body, any other kind to a Recomposer body, so its type must match the kind.
 */
package androidx.compose.runtime;

import ke.Function0;

public final class d_2 implements Function0 {
    // selects which lambda body invoke runs
    public final int l;
    public final Object m;


    public d_2(Object target, int kind) {
        this.l = kind;
        this.m = target;
    }


    @Override
    public final Object invoke() {
        switch (l) {
            case 0: return ComposerImpl.b((ComposerImpl)m);
            default: return Recomposer.e((Recomposer)m);
        }
    }
}
