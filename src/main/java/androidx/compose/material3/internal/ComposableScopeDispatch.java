/*
 * Maps an integer kind to one of thirty stateless composable or layout functions and exposes it as
 * a three-argument Function3. invoke casts its arguments to the types the chosen target needs, so
 * a call with non-matching values throws ClassCastException. Most kinds render content for a lazy
 * list item, a row, a column or a padded screen, given a Composer and a changed-flags integer.
 * Kind 2 applies a composition operation, and kinds 0 and 1 run a measure step.
 */
package androidx.compose.material3.internal;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RememberManager;
import androidx.compose.runtime.SlotWriter;
import androidx.compose.runtime.changelist.Operation;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.unit.Constraints;

import app.tasks.viewmodel.InstantModeViewComposables;

import app.cytaren.signin.SettingsComposableLambdas;

import app.settings.display.ComposableSingletonsAdvancedDisplaySettingsViewKt;
import app.settings.display.ComposableSingletonsColorSchemeViewKt;
import app.settings.display.ComposableSingletonsHighlightSettingViewKt;

import app.tasks.viewmodel.MoveToFolderComposables;

import ui.settings.speech.AdvancedSpeechSettingsLambdas;
import ui.settings.speech.MoreSpeechSettingsComposables;
import ui.settings.speech.NightModeSettingsComposables;
import ui.settings.speech.VoicesComposables;

import ui.extras.ExtrasComposables;
import ui.buypro.BuyProComposables;

import app.activation.ActivationRowComposables;
import app.activation.ActivationButtonComposables;

import app.activation.GoogleNetworkSettingsComposables;

import ke.Function3;

public final class ComposableScopeDispatch implements Function3
{
    /**
     * The only field, so invoking the same instance twice with equal arguments makes the same
     * call.
     */
    public final int kind;
    
    public ComposableScopeDispatch(final int kind) {
        this.kind = kind;
    }
    
    @Override
    public final Object invoke(final Object o, final Object o2, final Object o3) {
        switch (this.kind) {
            default: {
                // Every kind outside 0 to 28 falls here and renders the activation button row
                // content, so its first argument must be a RowScope.
                return ActivationButtonComposables.rowContent((RowScope)o, (Composer)o2, (Integer)o3);
            }
            case 28: {
                // Kind 28 is the only case whose first argument is PaddingValues rather than a
                // scope.
                return GoogleNetworkSettingsComposables.screenContent((PaddingValues)o, (Composer)o2, (Integer)o3);
            }
            case 27: {
                return ActivationRowComposables.rowContent((RowScope)o, (Composer)o2, (Integer)o3);
            }
            case 26: {
                // Kinds 4 to 7 and 11 to 26 all take a LazyItemScope first. Each one returns a
                // single header, footer, divider or spacer item for one of the settings, speech,
                // extras or voices lists.
                return VoicesComposables.headerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 25: {
                return NightModeSettingsComposables.headerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 24: {
                return NightModeSettingsComposables.footerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 23: {
                return MoreSpeechSettingsComposables.dividerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 22: {
                return MoreSpeechSettingsComposables.footerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 21: {
                return MoreSpeechSettingsComposables.spacerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 20: {
                return MoreSpeechSettingsComposables.headerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 19: {
                return AdvancedSpeechSettingsLambdas.footerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 18: {
                return AdvancedSpeechSettingsLambdas.headerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 17: {
                return ComposableSingletonsHighlightSettingViewKt.headerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 16: {
                return ComposableSingletonsColorSchemeViewKt.headerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 15: {
                return ComposableSingletonsAdvancedDisplaySettingsViewKt.headerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 14: {
                return SettingsComposableLambdas.dividerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 13: {
                return SettingsComposableLambdas.headerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 12: {
                return SettingsComposableLambdas.spacerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 11: {
                return SettingsComposableLambdas.footerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 10: {
                // Kinds 9 and 10 supply the dismiss and confirm button contents for moving to a
                // folder; both are built in a RowScope.
                return MoveToFolderComposables.confirmButtonContent((RowScope)o, (Composer)o2, (Integer)o3);
            }
            case 9: {
                return MoveToFolderComposables.dismissButtonContent((RowScope)o, (Composer)o2, (Integer)o3);
            }
            case 8: {
                // Kind 8 is the only case that receives a ColumnScope.
                return InstantModeViewComposables.columnContent((ColumnScope)o, (Composer)o2, (Integer)o3);
            }
            case 7: {
                return ExtrasComposables.headerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 6: {
                return ExtrasComposables.dividerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 5: {
                return ExtrasComposables.footerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 4: {
                return ExtrasComposables.spacerItem((LazyItemScope)o, (Composer)o2, (Integer)o3);
            }
            case 3: {
                // Kind 3 receives a RowScope, like kinds 9, 10, 27 and the default.
                return BuyProComposables.purchaseRowContent((RowScope)o, (Composer)o2, (Integer)o3);
            }
            case 2: {
                // Kind 2 does not compose anything. Its three arguments are the Applier,
                // SlotWriter and RememberManager that a change-list operation receives when it is
                // applied.
                return Operation.TestOperation.a((Applier)o, (SlotWriter)o2, (RememberManager)o3);
            }
            case 1: {
                // Kinds 1 and 0 are measure lambdas: given a MeasureScope, the child Measurable
                // and the incoming Constraints, they return the helper's measure result.
                return AccessibilityUtilKt.d((MeasureScope)o, (Measurable)o2, (Constraints)o3);
            }
            case 0: {
                return AccessibilityUtilKt.b((MeasureScope)o, (Measurable)o2, (Constraints)o3);
            }
        }
    }
}
