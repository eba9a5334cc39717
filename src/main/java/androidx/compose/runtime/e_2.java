/*
 * Packs two captured values and a kind code into a two-argument function that forwards them, with
 * the call's two arguments, to one of nine static bodies. Kind 0 reaches a composer slot-table
 * helper. Kinds 1 to 8 reach app UI pieces such as a bottom app bar, alert cancel button,
 * selection checkbox, toolbar button, file-type label, player title and bookmark indicator, each
 * receiving a Composer and an Integer. Values that do not match the kind's casts fail with
 * ClassCastException.
 */
package androidx.compose.runtime;

import android.content.Context;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.ui.unit.Density;

import com.belnovo.brilatec.data.model.ArticleItem;
import com.belnovo.brilatec.data.model.Item;
import com.belnovo.brilatec.viewmodels.items.ItemsContainer;

import java.util.List;

import ke.Function0;
import ke.Function2;

import ui.helpers.AdaptiveNavigationComponent;
import ui.helpers.AlertHelpers;
import ui.helpers.AlertState;

import ui.itemsscreen.ItemRowKt;
import ui.itemsscreen.ItemsAppBarKt;
import ui.itemsscreen.MainProgressIndicatorKt;

import icons.FileTypeIconKt;

import ui.player.PlayerTopBarKt;

import app.meldatia.TextParagraphCell;

public final class e_2 implements Function2 {
    // selects which lambda body invoke runs
    public final int l;
    public final Object m;
    public final Object n;

    /**
     * Unlike the one-capture wrappers, the kind comes first here, before the two captured values.
     */
    public e_2(int kind, Object first, Object second) {
        this.l = kind;
        this.m = first;
        this.n = second;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (l) {
            // Here the first call argument is cast to Integer and the second is passed uncast,
            // unlike the Composer-and-Integer pair the other kinds expect.
            case 0: return ComposerKt.b((RememberManager)m, (SlotWriter)n, (Integer)composer, changed);
            case 1: return AdaptiveNavigationComponent.bottomAppBar((Density)m, (List)n, (Composer)composer, (Integer)changed);
            case 2: return AlertHelpers.buildCancelButton((AlertState)m, (Function0)n, (Composer)composer, (Integer)changed);
            case 3: return ItemRowKt.selectionCheckbox((ItemsContainer)m, (Item)n, (Composer)composer, (Integer)changed);
            case 4: return ItemsAppBarKt.renderToolbarButton((Context)m, (Function0)n, (Composer)composer, (Integer)changed);
            case 5: return MainProgressIndicatorKt.cancelButtonContent((ItemsContainer)m, (RoundedCornerShape)n, (Composer)composer, (Integer)changed);
            case 6: return FileTypeIconKt.fileTypeLabel((ArticleItem)m, (BoxScope)n, (Composer)composer, (Integer)changed);
            case 7: return PlayerTopBarKt.titleTextContent((String)m, (State)n, (Composer)composer, (Integer)changed);
            default: return TextParagraphCell.bookmarkIndicator((BoxScope)m, (String)n, (Composer)composer, (Integer)changed);
        }
    }
}
