/*
 * Adapts several composable calls to a two-argument (Composer, Integer) function. The tag l picks
 * the target, n holds the captured object and m the captured int flags. Tags 0 to 2 forward the
 * raw integer to helpers and return their results. The other tags ignore the integer's value, call
 * an app composable with m | 1 passed through updateChangedFlags, and return Unit.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.belnovo.brilatec.BrowseType;
import com.belnovo.brilatec.viewmodels.items.ItemsContainer;

import app.ui.controls.AbstractControl;
import app.ui.controls.SCListItemKt;

import functions.Function0;
import functions.Function2;

import ui.helpers.ModalWebBrowser;

import lang.Unit;

import ui.annotation.NavTab;
import ui.annotation.NavigationPanelSheetKt;

import ui.itemsscreen.sheets.FilterBottomSheetKt;

public final class e_2 implements Function2 {
    public final int m;
    public final int l;
    public final Object n;

    /**
     * Argument order differs from field order. The second int becomes the tag l and the first
     * becomes the flags m.
     */
    public e_2(Object obj, int i, int i2) {

        this.l = i2;
        this.n = obj;
        this.m = i;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {

        switch (this.l) {
            case 0:
                return InfiniteTransition.a((InfiniteTransition) this.n, this.m, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return CoreTextFieldKt.d((TextFieldSelectionManager) this.n, this.m, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return TextLinkScope.l((TextLinkScope) this.n, this.m, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                // The incoming integer is not used beyond the getClass() call below, which throws
                // NullPointerException when it is null.
                BrowseType browseType = (BrowseType) this.n;
                ((Integer) obj2).getClass();
                // Setting the lowest bit before updateChangedFlags means m = 6 passes 7 in. The
                // same pattern repeats in tags 4 to 6 and the default branch.
                ModalWebBrowser.ModalWebBrowserView(browseType, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.m | 1));
                return Unit.INSTANCE;
            case 4:
                AbstractControl abstractControl = (AbstractControl) this.n;
                ((Integer) obj2).getClass();
                SCListItemKt.SCListItem(abstractControl, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.m | 1));
                return Unit.INSTANCE;
            case 5:
                ItemsContainer itemsContainer = (ItemsContainer) this.n;
                ((Integer) obj2).getClass();
                FilterBottomSheetKt.FilterBottomSheet(itemsContainer, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.m | 1));
                return Unit.INSTANCE;
            case 6:
                NavTab navTab = (NavTab) this.n;
                ((Integer) obj2).getClass();
                NavigationPanelSheetKt.PanelIcon(navTab, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.m | 1));
                return Unit.INSTANCE;
            // Any tag above 6, and any negative tag, is treated as the navigation panel sheet,
            // with n cast to its Function0 callback.
            default:
                Function0 function0 = (Function0) this.n;
                ((Integer) obj2).getClass();
                NavigationPanelSheetKt.NavigationPanelSheet(function0, (Composer) obj, RecomposeScopeImplKt.updateChangedFlags(this.m | 1));
                return Unit.INSTANCE;
        }
    }
}
