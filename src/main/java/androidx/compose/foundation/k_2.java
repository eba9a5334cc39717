/*
 * Captures the arguments of ten composable calls, some from Material 3 and some from the app's own
 * screens, and replays them on invoke with a Composer and a changed int. Kinds 0 to 4 forward the
 * caller's int and the stored masks p and q, then return the helper's result. The other kinds call
 * the composable directly with recomputed flags and return Unit. The constructor that ran decides
 * both the kind and which field holds which argument, so every constructor's layout must match its
 * branch in invoke.
 */
package androidx.compose.foundation;

import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.ExposedDropdownMenuKt;
import androidx.compose.material3.SegmentedButtonDefaults;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusManager;
import androidx.datastore.preferences.core.Preferences;

import com.belnovo.brilatec.BrowseType;
import com.belnovo.brilatec.ui.helpers.WebImportViewModel;
import com.belnovo.brilatec.viewmodels.BillingViewModel;
import com.belnovo.brilatec.viewmodels.player.CommentViewModel;

import functions.ComposeRowContent;
import functions.Function0;
import functions.Function1;
import functions.Function2;

import ui.extras.ExtrasScreenKt;
import ui.helpers.ConfirmationButtonKt;
import helpers.PreferenceReaders;
import ui.helpers.WebBrowserViewKt;

import app.settings.forms.FormTimePickerRowKt;
import app.paragraph.CommentSheetData;
import app.player.subviews.CommentSheetKt;

import core.ContentSlot;
import core.Unit;

import navigation.NavController2;

// Merged composable lambdas; l selects which body invoke runs.
public final class k_2 implements Function2 {
    public final int l;
    public final Object r;
    public final boolean m;
    public final Object n;
    public final Object o;
    public final int p;
    public final int q;

    /**
     * Kind 3 stores first in o and second in n. Invoke passes o before n, so the original order of
     * the two arguments is kept.
     */
    public k_2(SegmentedButtonDefaults defaults, boolean flag, Function2 first, Function2 second, int changed, int defaultMask) {
        this.l = 3;
        this.r = defaults;
        this.m = flag;
        this.o = first;
        this.n = second;
        this.p = changed;
        this.q = defaultMask;
    }

    /**
     * Kind 4 stores the modifier in n and the state in r. In the forwarded call the boolean comes
     * after the changed mask.
     */
    public k_2(Modifier modifier, AnalogTimePickerState analogTimePickerState, int changed, boolean flag, FocusManager focusManager, int defaultMask) {
        this.l = 4;
        this.n = modifier;
        this.r = analogTimePickerState;
        this.p = changed;
        this.m = flag;
        this.o = focusManager;
        this.q = defaultMask;
    }

    /**
     * The caller chooses kind. Invoke reads r, n and o as the first, second and third objects, and
     * m as the flag, for whichever kind is passed.
     */
    public k_2(Object first, boolean flag, Object second, Object third, int changed, int defaultMask, int kind) {
        this.l = kind;
        this.r = first;
        this.m = flag;
        this.n = second;
        this.o = third;
        this.p = changed;
        this.q = defaultMask;
    }

    /**
     * Kind 8 layout: r holds the label, n the preference key, o the text and m the flag.
     */
    public k_2(String label, Preferences.Key key, String text, boolean flag, int changed, int defaultMask) {
        this.l = 8;
        this.r = label;
        this.n = key;
        this.o = text;
        this.m = flag;
        this.p = changed;
        this.q = defaultMask;
    }

    /**
     * Kind 6 layout: r holds the text, o the callback, n the modifier and m the flag.
     */
    public k_2(String text, Function0 function0, boolean flag, Modifier modifier, int changed, int defaultMask) {
        this.l = 6;
        this.r = text;
        this.o = function0;
        this.m = flag;
        this.n = modifier;
        this.p = changed;
        this.q = defaultMask;
    }

    /**
     * Kind 7 layout: r holds the dismiss callback, n the browse type, o the view model and m the
     * flag.
     */
    public k_2(Function0 function0, BrowseType browseType, boolean flag, WebImportViewModel webImportViewModel, int changed, int defaultMask) {
        this.l = 7;
        this.r = function0;
        this.n = browseType;
        this.m = flag;
        this.o = webImportViewModel;
        this.p = changed;
        this.q = defaultMask;
    }

    /**
     * The caller chooses kind, and the boolean comes first here. Invoke treats n as the modifier
     * and o as the content in every branch that uses this layout.
     */
    public k_2(boolean flag, Object first, Modifier modifier, ContentSlot content, int changed, int defaultMask, int kind) {
        this.l = kind;
        this.m = flag;
        this.r = first;
        this.n = modifier;
        this.o = content;
        this.p = changed;
        this.q = defaultMask;
    }

    @Override
    public final Object invoke(Object obj, Object changed) {
        // Any kind outside 0 to 8 runs the CommentSheet branch, so an unexpected kind still
        // renders that sheet instead of failing.
        switch (this.l) {
            case 0:
                // Kinds 0 to 4 forward the caller's int unchanged and return whatever the library
                // helper returns.
                return BasicTooltipKt.b(this.m, (BasicTooltipState) this.r, (Modifier) this.n, (Function2) this.o, this.p, this.q, (Composer) obj, ((Integer) changed).intValue());
            case 1:
                return DatePickerKt.K((Function0) this.r, this.m, (Modifier) this.n, (Function2) this.o, this.p, this.q, (Composer) obj, ((Integer) changed).intValue());
            case 2:
                return ExposedDropdownMenuKt.a(this.m, (Function1) this.r, (Modifier) this.n, (ComposeRowContent) this.o, this.p, this.q, (Composer) obj, ((Integer) changed).intValue());
            case 3:
                // Passing o before n restores the first and second order from the kind 3
                // constructor.
                return SegmentedButtonDefaults.a((SegmentedButtonDefaults) this.r, this.m, (Function2) this.o, (Function2) this.n, this.p, this.q, (Composer) obj, ((Integer) changed).intValue());
            case 4:
                return TimePickerKt.i((Modifier) this.n, (AnalogTimePickerState) this.r, this.p, this.m, (FocusManager) this.o, this.q, (Composer) obj, ((Integer) changed).intValue());
            case 5:
                ((Integer) changed).intValue();
                // The caller's int is unboxed and then ignored. The flags passed on are the stored
                // p with bit 0 forced on, run through updateChangedFlags; for example, a stored 6
                // becomes 7. q is passed as the defaults mask.
                ExtrasScreenKt.ExtrasScreen((NavController2) this.r, this.m, (PreferenceReaders) this.n, (BillingViewModel) this.o, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.p | 1), this.q);
                // Kinds 5 to 8 and the default branch all return Unit.INSTANCE, not a value from
                // the called composable.
                return Unit.INSTANCE;
            case 6:
                ((Integer) changed).intValue();
                ConfirmationButtonKt.ConfirmationButton((String) this.r, (Function0) this.o, this.m, (Modifier) this.n, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.p | 1), this.q);
                return Unit.INSTANCE;
            case 7:
                ((Integer) changed).intValue();
                WebBrowserViewKt.WebBrowserView((Function0) this.r, (BrowseType) this.n, this.m, (WebImportViewModel) this.o, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.p | 1), this.q);
                return Unit.INSTANCE;
            case 8:
                ((Integer) changed).intValue();
                FormTimePickerRowKt.FormTimePickerRow((String) this.r, (Preferences.Key) this.n, (String) this.o, this.m, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.p | 1), this.q);
                return Unit.INSTANCE;
            default:
                ((Integer) changed).intValue();
                // This branch uses the same flag handling as kinds 5 to 8, with the comment data
                // in r, the callback in n and the view model in o.
                CommentSheetKt.CommentSheet((CommentSheetData) this.r, this.m, (Function0) this.n, (CommentViewModel) this.o, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.p | 1), this.q);
                return Unit.INSTANCE;
        }
    }
}
