/*
 * Adapts composable calls that capture two objects and an int to a two-argument (Composer,
 * Integer) function. The tag l picks the target, and n, o and m supply the captured values. Tags 0
 * to 9 forward the incoming integer unchanged to helpers whose results are returned. Tags 10 and
 * 11 call app composables with updateChangedFlags(m | 1) and return Unit. All other tags hand m to
 * SaveableStateProvider as is. Argument casts differ per case, so each tag must be built with
 * matching objects, or invoke throws ClassCastException.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.material3.BasicAlertDialogOverrideScope;
import androidx.compose.material3.DefaultBasicAlertDialogOverride;
import androidx.compose.material3.DefaultNavigationRailOverride;
import androidx.compose.material3.DefaultSingleRowTopAppBarOverride;
import androidx.compose.material3.DefaultTwoRowsTopAppBarOverride;
import androidx.compose.material3.NavigationRailOverrideScope;
import androidx.compose.material3.SingleRowTopAppBarOverrideScope;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.TwoRowsTopAppBarOverrideScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.saveable.SaveableStateHolder;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import java.util.Collection;
import java.util.List;

import functions.ComposeRowContent;
import functions.Function1;
import functions.Function2;

import ui.helpers.AdaptiveNavigationComponent;

import lang.Unit;

import navigation.SaveableStateKt;
import navigation.VisibleListKt;

public final class u_2 implements Function2 {
    public final int m;
    public final Object n;
    public final Object o;
    public final int l;

    /**
     * The first int becomes the flags m and the second the tag l, the reverse of their order among
     * the fields.
     */
    public u_2(int i, int i2, Object obj, Object obj2) {

        this.l = i2;
        this.n = obj;
        this.o = obj2;
        this.m = i;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {

        switch (this.l) {
            case 0:
                return Transition.b((Transition) this.n, this.o, this.m, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                // Unlike the other helper cases, this one passes m first and the captured objects
                // in swapped order, o before n.
                return CanvasKt.b(this.m, (Function1) this.o, (Modifier) this.n, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return DefaultBasicAlertDialogOverride.c((DefaultBasicAlertDialogOverride) this.n, (BasicAlertDialogOverrideScope) this.o, this.m, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return DefaultNavigationRailOverride.a((DefaultNavigationRailOverride) this.n, (NavigationRailOverrideScope) this.o, this.m, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return DefaultSingleRowTopAppBarOverride.b((DefaultSingleRowTopAppBarOverride) this.n, (SingleRowTopAppBarOverrideScope) this.o, this.m, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return DefaultTwoRowsTopAppBarOverride.d((DefaultTwoRowsTopAppBarOverride) this.n, (TwoRowsTopAppBarOverrideScope) this.o, this.m, (Composer) obj, ((Integer) obj2).intValue());
            case 6:
                return TextKt.l((TextStyle) this.n, (Function2) this.o, this.m, (Composer) obj, ((Integer) obj2).intValue());
            case 7:
                return CompositionLocalKt.a((ProvidedValue) this.n, (Function2) this.o, this.m, (Composer) obj, ((Integer) obj2).intValue());
            case 8:
                // Here n must be an array of provided values, while tag 7 takes a single one.
                return CompositionLocalKt.c((ProvidedValue[]) this.n, (Function2) this.o, this.m, (Composer) obj, ((Integer) obj2).intValue());
            case 9:
                return ComposableLambdaImpl.o((ComposableLambdaImpl) this.n, this.o, this.m, (Composer) obj, ((Integer) obj2).intValue());
            case 10:
                // The integer argument is only checked for null by getClass() below; its value is
                // not forwarded.
                List list = (List) this.n;
                ComposeRowContent composeRowContent = (ComposeRowContent) this.o;
                ((Integer) obj2).getClass();
                // m | 1 forces the lowest flag bit on, so m = 0 passes 1 to updateChangedFlags,
                // and m = 4 passes 5.
                AdaptiveNavigationComponent.BottomBarScaffold(list, composeRowContent, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.m | 1));
                return Unit.INSTANCE;
            case 11:
                List list2 = (List) this.n;
                Collection collection = (Collection) this.o;
                ((Integer) obj2).getClass();
                VisibleListKt.PopulateVisibleList(list2, collection, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.m | 1));
                return Unit.INSTANCE;
            // Any tag above 11 ends here. Unlike tags 10 and 11, m goes straight through, with no
            // bit set and no updateChangedFlags call.
            default:
                SaveableStateHolder saveableStateHolder = (SaveableStateHolder) this.n;
                Function2 function2 = (Function2) this.o;
                ((Integer) obj2).getClass();
                SaveableStateKt.SaveableStateProvider(saveableStateHolder, function2, (Composer) obj, this.m);
                return Unit.INSTANCE;
        }
    }
}
