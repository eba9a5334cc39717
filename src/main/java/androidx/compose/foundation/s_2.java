/*
 * Two-argument function used as a composable restart body. At construction it stores three
 * arguments and a changed-flags int; on invoke it receives a Composer and an Integer and calls one
 * of eleven composable helpers chosen by branch. Branches 0 to 7 pass changedFlags and the
 * incoming Integer through unchanged, while branches 8 to 10 discard the incoming Integer and
 * derive new flags from changedFlags.
 */
package androidx.compose.foundation;

import android.content.Context;
import android.view.View;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.material3.ExposedDropdownMenu_androidKt;
import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.material3.TimePickerDialogDefaults;
import androidx.compose.material3.TimePickerDialogKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Density;

import billing.BillingState;
import subviews.PlayerBottomSheetKt;
import subviews.PlayerMoreSheetKt;

import com.belnovo.brilatec.PickerKt;
import com.belnovo.brilatec.viewmodels.BillingViewModel;
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel;

import ke.p_2;

import extras.ExtrasScreenKt;
import helpers.DeviceSizeClass;

public final class s_2 implements p_2 {

    /**
     * Selects the helper; values above 10, and negative values, reach the default branch.
     */
    public final int branch;
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;
    /**
     * Flags captured from the enclosing call; every helper receives them either as they are or, in
     * branches 8 to 10, after the update.
     */
    public final int changedFlags;

    public s_2(int changedFlags, int branch, Object firstArg, Object secondArg, Object thirdArg) {
        this.branch = branch;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
        this.changedFlags = changedFlags;
    }

    /**
     * The parameter order differs from the field roles: thirdArg holds the nullary callback,
     * firstArg the Modifier and secondArg the String, which matches how branch 6 reads them.
     */
    public s_2(ke.a_2 thirdArg, Modifier firstArg, int changedFlags, String secondArg) {
        this.branch = 6;
        this.thirdArg = thirdArg;
        this.firstArg = firstArg;
        this.changedFlags = changedFlags;
        this.secondArg = secondArg;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        // Each branch casts the stored Objects to its helper's parameter types, so a constructor
        // call whose arguments do not fit its branch fails only here, with ClassCastException.
        switch (this.branch) {
            case 0:
                return CanvasKt.a((Modifier) this.firstArg, (String) this.secondArg, (ke.l_2) this.thirdArg, this.changedFlags, (Composer) composerObj, ((Integer) changedObj).intValue());
            case 1:
                return DefaultTextContextMenuDropdownProvider_androidKt.d((TextContextMenuSession) this.firstArg, (TextContextMenuDataProvider) this.secondArg, (ke.a_2) this.thirdArg, this.changedFlags, (Composer) composerObj, ((Integer) changedObj).intValue());
            case 2:
                return BasicTextContextMenuProviderKt.b((ProvidableCompositionLocal) this.firstArg, (ke.s_2) this.secondArg, (p_2) this.thirdArg, this.changedFlags, (Composer) composerObj, ((Integer) changedObj).intValue());
            case 3:
                return AndroidSelectionHandles_androidKt.b((OffsetProvider) this.firstArg, (Alignment) this.secondArg, (p_2) this.thirdArg, this.changedFlags, (Composer) composerObj, ((Integer) changedObj).intValue());
            case 4:
                return ExposedDropdownMenu_androidKt.c((View) this.firstArg, (Density) this.secondArg, (ke.a_2) this.thirdArg, this.changedFlags, (Composer) composerObj, ((Integer) changedObj).intValue());
            case 5:
                return SegmentedButtonKt.d((p_2) this.firstArg, (p_2) this.secondArg, (PaddingValues) this.thirdArg, this.changedFlags, (Composer) composerObj, ((Integer) changedObj).intValue());
            case 6:
                return TimePickerDialogDefaults.d((ke.a_2) this.thirdArg, (Modifier) this.firstArg, this.changedFlags, (String) this.secondArg, (Composer) composerObj, ((Integer) changedObj).intValue());
            case 7:
                return TimePickerDialogKt.g((p_2) this.firstArg, (p_2) this.secondArg, (ke.q_2) this.thirdArg, this.changedFlags, (Composer) composerObj, ((Integer) changedObj).intValue());
            case 8:
                {
                    Composer composerRef = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    // Bit 0 is set before updateChangedFlags, so for changedFlags 4 the helper
                    // receives updateChangedFlags(5); an odd value such as 5 is left unchanged by
                    // the OR.
                    ExtrasScreenKt.BuyButton((Context) this.firstArg, (BillingState) this.secondArg, (BillingViewModel) this.thirdArg, composerRef, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                    // Branches 0 to 7 return their helper's own result, but these branches return
                    // the shared ud.y_2.a.
                    return ud.y_2.a;
                }
            case 9:
                {
                    Composer composerRef = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    // Uses the same flag derivation as branch 8, here with a PickerKt, a
                    // PlayerViewModel and a DeviceSizeClass.
                    PlayerBottomSheetKt.PlayerBottomSheet((PickerKt) this.firstArg, (PlayerViewModel) this.secondArg, (DeviceSizeClass) this.thirdArg, composerRef, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                    return ud.y_2.a;
                }
            default:
                {
                    Composer composerRef = (Composer) composerObj;
                    ((Integer) changedObj).intValue();
                    // Reached by branch 10 and by any unlisted value; here firstArg must be a
                    // nullary function.
                    PlayerMoreSheetKt.PlayerMoreSheet((ke.a_2) this.firstArg, (PlayerViewModel) this.secondArg, (DeviceSizeClass) this.thirdArg, composerRef, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                    return ud.y_2.a;
                }
        }
    }
}
