/*
 * Routes a two-argument call to one of thirty fixed targets, picked by an int set at construction,
 * so one class can serve as many small callbacks. invoke casts both arguments to the types the
 * chosen target expects and returns that target's result unchanged. Fifteen kinds pair a
 * SaverScope with a state or text-style value, one pairs a grid span scope with an Integer, one
 * pairs two IntRects, and thirteen pair a Composer with an Integer. The kind never changes after
 * construction, so an instance always reaches the same target.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.text.TextFieldScrollerPosition;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.material3.internal.AnchoredDraggableState;
import androidx.compose.material3.internal.ComposableSingletons$BasicEdgeToEdgeDialog_androidKt;
import androidx.compose.material3.internal.DropdownMenuPositionProvider;
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.PlatformParagraphStyle;
import androidx.compose.ui.text.Savers_androidKt;
import androidx.compose.ui.text.style.LineBreak;
import androidx.compose.ui.text.style.TextMotion;
import androidx.compose.ui.unit.IntRect;

import extras.ExtrasComposables;
import extras.SpeechAction;

import app.tasks.viewmodel.InstantModeViewComposables;
import app.tasks.viewmodel.MoveToFolderComposables;
import tasks.TaskDialogComposables;

import signin.AppIcons;
import app.cytaren.signin.SettingsComposableLambdas;
import signin.SettingsComposables;

import ke.Function2;

public final class m_2 implements Function2 {
    // Selects which of the merged lambda bodies invoke runs.
    public final int l;

    /**
     * Stores the selector only; nothing checks its range, so any value outside 0 to 28 goes to the
     * default target.
     */
    public m_2(int kind) {
        this.l = kind;
    }

    /**
     * Arguments must have the runtime types the chosen kind expects, or the cast throws a
     * ClassCastException. For example, kind 13 needs two IntRect values, while kind 12 needs a
     * Composer and an Integer.
     */
    @Override // ke.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.l) {
            // Kinds 0 and 1 both take a SaverScope and a LazyListState. They differ only in which
            // companion member, c or a, produces the result.
            case 0:
                LazyListState.Companion companion = (LazyListState.Companion) null;
                return companion.c((SaverScope) p1, (LazyListState) p2);
            case 1:
                LazyListState.Companion companion2 = (LazyListState.Companion) null;
                return companion2.a((SaverScope) p1, (LazyListState) p2);
            // Kind 2 is the only kind whose first argument is a LazyGridItemSpanScope; the Integer
            // is passed on boxed, as received.
            case 2:
                return LazyGridIntervalContent.e((LazyGridItemSpanScope) p1, (Integer) p2);
            // Kinds 3 to 5 all take a LazyGridState. Kind 3 goes through a member of the class
            // itself, and kinds 4 and 5 go through companion members b and a.
            case 3:
                return LazyGridState.b((SaverScope) p1, (LazyGridState) p2);
            case 4:
                LazyGridState.Companion companion3 = (LazyGridState.Companion) null;
                return companion3.b((SaverScope) p1, (LazyGridState) p2);
            case 5:
                LazyGridState.Companion companion4 = (LazyGridState.Companion) null;
                return companion4.a((SaverScope) p1, (LazyGridState) p2);
            // Kinds 6 to 11 each pair a SaverScope with a different state class, one class per
            // kind.
            case 6:
                return LazyStaggeredGridState.a((SaverScope) p1, (LazyStaggeredGridState) p2);
            case 7:
                return TextFieldScrollerPosition.a((SaverScope) p1, (TextFieldScrollerPosition) p2);
            case 8:
                return SelectionRegistrarImpl.a((SaverScope) p1, (SelectionRegistrarImpl) p2);
            case 9:
                return CarouselPagerState.g((SaverScope) p1, (CarouselPagerState) p2);
            case 10:
                return CarouselState.c((SaverScope) p1, (CarouselState) p2);
            case 11:
                AnchoredDraggableState.Companion companion5 = (AnchoredDraggableState.Companion) null;
                return companion5.a((SaverScope) p1, (AnchoredDraggableState) p2);
            // Kind 12 is the first Composer-and-Integer kind. From kind 18 onward, every remaining
            // kind, the default included, takes that same pair.
            case 12:
                return ComposableSingletons$BasicEdgeToEdgeDialog_androidKt.a((Composer) p1, (Integer) p2);
            // Kind 13 is the only kind that takes two IntRect values.
            case 13:
                return DropdownMenuPositionProvider.a((IntRect) p1, (IntRect) p2);
            case 14:
                return PullToRefreshStateImpl.a((SaverScope) p1, (PullToRefreshStateImpl) p2);
            // Kinds 15 to 17 go to three Savers_androidKt members, one each for
            // PlatformParagraphStyle, LineBreak and TextMotion.
            case 15:
                return Savers_androidKt.d((SaverScope) p1, (PlatformParagraphStyle) p2);
            case 16:
                return Savers_androidKt.b((SaverScope) p1, (LineBreak) p2);
            case 17:
                return Savers_androidKt.f((SaverScope) p1, (TextMotion) p2);
            case 18:
                return ExtrasComposables.extrasContent((Composer) p1, (Integer) p2);
            case 19:
                return SpeechAction.speechActionContent((Composer) p1, (Integer) p2);
            case 20:
                return InstantModeViewComposables.closeIconContent((Composer) p1, (Integer) p2);
            case 21:
                return MoveToFolderComposables.backIconContent((Composer) p1, (Integer) p2);
            case 22:
                return MoveToFolderComposables.addFolderIconContent((Composer) p1, (Integer) p2);
            case 23:
                return TaskDialogComposables.titleContent((Composer) p1, (Integer) p2);
            case 24:
                return TaskDialogComposables.bodyContent((Composer) p1, (Integer) p2);
            case 25:
                return AppIcons.iconContent((Composer) p1, (Integer) p2);
            case 26:
                return SettingsComposables.sectionContent((Composer) p1, (Integer) p2);
            case 27:
                return SettingsComposables.rowContent((Composer) p1, (Integer) p2);
            case 28:
                return SettingsComposables.labelContent((Composer) p1, (Integer) p2);
            // Catches 29 and every value not listed above, negatives included, so every kind has a
            // target.
            default:
                return SettingsComposableLambdas.settingsLowerText((Composer) p1, (Integer) p2);
        }
    }
}
