/*
 * Packs several unrelated no-argument callbacks into one Function0 whose behaviour is chosen by
 * the int tag given at construction. The two object slots hold the captured values that the
 * selected branch casts and uses. The tag is final, so an instance always runs the same branch.
 * The caller must pair each tag with objects of the types that branch casts to, or invoke throws
 * ClassCastException.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.ControlledComposition;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Recomposer;
import androidx.compose.runtime.State;
import androidx.compose.ui.text.input.TextFieldValue;

import collection.CompositionSet;

import com.belnovo.brilatec.viewmodels.player.PlayerViewModel;

import functions.Function0;
import functions.Function1;

import ui.helpers.AlertState;

import lang.Unit;

import text.StringExt;

public final class b_2 implements Function0 {
    /**
     * Selects the branch of invoke. Any value outside 0 to 5 falls to the default branch, which
     * pops a back-stack entry.
     */
    public final int l;
    public final Object m;
    public final Object n;

    public b_2(int i, Object obj, Object obj2) {

        this.l = i;
        this.m = obj;
        this.n = obj2;
    }

    @Override // functions.Function0
    public final Object invoke() {

        switch (this.l) {
            case 0:
                return AnimateAsStateKt.a((channels.TargetChannel) this.m, this.n);
            case 1:
                return Recomposer.d((CompositionSet) this.m, (ControlledComposition) this.n);
            case 2:
                // Runs the callback held in m strictly before the one held in n, then returns
                // Unit.
                Function0 function0 = (Function0) this.m;
                Function0 function02 = (Function0) this.n;
                function0.invoke();
                function02.invoke();
                return Unit.INSTANCE;
            case 3:
                AlertState alertState = (AlertState) this.m;
                MutableState mutableState = (MutableState) this.n;
                // The text callback wins. The field's current text is trimmed and passed to it.
                // The plain onSubmit callback runs only when the text callback is null.
                Function1 function1 = alertState.onTextSubmit;
                Unit unit = Unit.INSTANCE;
                if (function1 != null) {
                    function1.invoke(StringExt.trim(((TextFieldValue) mutableState.getValue()).getText()).toString());
                    return unit;
                }
                Function0 function03 = alertState.onSubmit;
                if (function03 != null) {
                    function03.invoke();
                    return unit;
                }
                // With neither callback set, the result is null rather than Unit.
                return null;
            case 4:
                Function0 function04 = (Function0) this.m;
                ((MutableState) this.n).setValue(Boolean.FALSE);
                if (function04 != null) {
                    function04.invoke();
                }
                return Unit.INSTANCE;
            case 5:
                PlayerViewModel playerViewModel = (PlayerViewModel) this.m;
                State state = (State) this.n;

                // Enabled is set to the inverse of the state: true disables and false enables.
                playerViewModel.getDocument().setEnabled(!((Boolean) state.getValue()).booleanValue());
                return Unit.INSTANCE;
            // Any tag above 5 pops the entry held in n from the state held in m, passing false as
            // the flag.
            default:
                ((navigation.EntryState) this.m).pop((backstack.Entry) this.n, false);
                return Unit.INSTANCE;
        }
    }
}
