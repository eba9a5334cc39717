/*
 * Captures the full argument list of a tooltip composable: position provider, two content lambdas,
 * state, modifier and two flags. On invoke it passes them, with the Composer and the caller's int,
 * to one of two helpers. Kind 0 calls BasicTooltipKt.a and every other kind calls
 * BasicTooltip_androidKt.a. Both helpers take the same argument order, so one field layout serves
 * both.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupPositionProvider;

import functions.Function2;

// Merged composable lambdas; l selects which body invoke runs.
public final class l_2 implements Function2 {
    public final int l;
    public final PopupPositionProvider m;
    public final Function2 n;
    public final BasicTooltipState o;
    public final Modifier p;
    public final boolean q;
    public final boolean r;
    public final Function2 s;
    public final int t;
    public final int u;

    /**
     * The changed and defaultMask values are stored as given and forwarded as t and u. The
     * caller's int follows the Composer in the forwarded call.
     */
    public l_2(PopupPositionProvider popupPositionProvider, Function2 firstContent, BasicTooltipState basicTooltipState, Modifier modifier, boolean firstFlag, boolean secondFlag, Function2 secondContent, int changed, int defaultMask, int kind) {
        this.l = kind;
        this.m = popupPositionProvider;
        this.n = firstContent;
        this.o = basicTooltipState;
        this.p = modifier;
        this.q = firstFlag;
        this.r = secondFlag;
        this.s = secondContent;
        this.t = changed;
        this.u = defaultMask;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        int kind = this.l;
        int flags = this.t;
        // The first argument is cast to Composer before the switch, so a non-Composer argument
        // fails for every kind.
        Composer composer = (Composer) obj;
        PopupPositionProvider popupPositionProvider = this.m;
        switch (kind) {
            case 0:
                return BasicTooltipKt.a(popupPositionProvider, this.n, this.o, this.p, this.q, this.r, this.s, flags, this.u, composer, ((Integer) changed).intValue());
            default:
                return BasicTooltip_androidKt.a(popupPositionProvider, this.n, this.o, this.p, this.q, this.r, this.s, flags, this.u, composer, ((Integer) changed).intValue());
        }
    }
}
