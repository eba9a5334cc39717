/*
 * A Function0 that captures no value, whose tag l picks what invoke produces. Tags 0 to 23 return
 * the result of a library helper. Tags 24 and 28 return Unit and tag 25 returns true. Tags 26 and
 * 27 read singletons, and any other tag throws. Instances come either from an explicit tag or from
 * the second constructor, which ignores its argument and always uses tag 24.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.text.selection.SelectionRegistrarKt;
import androidx.compose.foundation.text.selection.TextSelectionColorsKt;
import androidx.compose.material3.AlertDialogKt;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.material3.InteractiveComponentSizeKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.NavigationBarKt;
import androidx.compose.material3.NavigationRailKt;
import androidx.compose.material3.RippleKt;
import androidx.compose.material3.ShapesKt;
import androidx.compose.material3.SurfaceKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.material3.TypographyKt;
import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;
import androidx.compose.runtime.tooling.InspectionTablesKt;
import androidx.compose.ui.text.SpanStyleKt;
import androidx.room.l_2;

import com.belnovo.brilatec.Common;

import functions.Function0;

import lang.Unit;

import support.Defaults;

public final class x implements Function0 {
    /**
     * Values outside 0 to 28 are accepted here but make every call to invoke throw
     * IllegalStateException.
     */
    public final int l;

    public x(int i) {

        this.l = i;
    }

    // Always selects the case that returns Unit.
    public x(l_2 source) {

        // The parameter is never read, so a null source is accepted.
        this.l = 24;
    }

    @Override // functions.Function0
    public final Object invoke() {

        Unit unit = Unit.INSTANCE;
        switch (this.l) {
            case 0:
                return TransitionKt.d();
            case 1:
                return SelectionRegistrarKt.a();
            case 2:
                return TextSelectionColorsKt.a();
            case 3:
                return AlertDialogKt.c();
            case 4:
                return AppBarKt.H();
            case 5:
                return AppBarKt.G();
            case 6:
                return ColorSchemeKt.a();
            case 7:
                return ColorSchemeKt.b();
            case 8:
                return DefaultSingleRowTopAppBarOverride.g();
            case 9:
                return InteractiveComponentSizeKt.a();
            case 10:
                return InteractiveComponentSizeKt.b();
            case 11:
                return MaterialThemeKt.c();
            case 12:
                return MaterialThemeKt.g();
            case 13:
                return NavigationBarKt.p();
            case 14:
                return NavigationRailKt.j();
            case 15:
                return RippleKt.a();
            case 16:
                return ShapesKt.a();
            case 17:
                return SurfaceKt.h();
            case 18:
                return TextKt.k();
            case 19:
                return TopAppBarDefaults.c();
            case 20:
                return TypographyKt.a();
            case 21:
                return AccessibilityServiceStateProvider_androidKt.g();
            case 22:
                return InspectionTablesKt.a();
            case 23:
                return SpanStyleKt.a();
            // Tags 24 and 28 behave identically; both return the shared Unit instance.
            case 24:
                return unit;
            case 25:
                return Boolean.TRUE;
            case 26:
                // Reads the singleton so its class gets initialized.
                Common common = Common.INSTANCE;
                return unit;
            case 27:
                // Reads the singleton so its class gets initialized.
                Defaults defaults = Defaults.INSTANCE;
                // Unlike tag 26, which also reads a singleton, this case returns null instead of
                // Unit, so callers cannot rely on a non-null result.
                return null;
            case 28:
                return unit;
            // Reached by any tag outside 0 to 28, including negative ones. The exception is thrown
            // on each call, so such an instance never produces a value.
            default:
                throw new IllegalStateException("CompositionLocal LocalLifecycleOwner not present");
        }
    }
}
