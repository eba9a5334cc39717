/*
 * A single Function2 class serves many two-argument lambdas. Each instance holds a captured
 * receiver and a fixed case number, and invoke casts its arguments to that case's types and
 * forwards them. Cases 0 and 1 forward saver calls, and case 2 forwards a paragraph rectangle
 * check. Case 3 searches characters inline, cases 4 through 16 call composable functions, and any
 * other number applies a drag delta. A receiver or argument of the wrong type is only detected by
 * a ClassCastException at invoke time, not at construction.
 */
package androidx.compose.runtime.saveable

import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.text.AndroidParagraph
import androidx.compose.ui.text.TextInclusionStrategy
import android.graphics.RectF
import com.belnovo.brilatec.AppController
import com.belnovo.brilatec.ui.views.mainview.EditorViewModel
import com.belnovo.brilatec.viewmodels.CytarenViewModel
import com.belnovo.brilatec.viewmodels.VoicesViewModel
import com.belnovo.brilatec.viewmodels.player.AnnotationViewModel
import com.belnovo.brilatec.viewmodels.player.ChaptersViewModel
import com.belnovo.brilatec.viewmodels.player.TitlesViewModel
import appbar.MasterAppBarKt
import document.DocumentSearchState
import editor.EditorScreenKt
import app.cytaren.EngineInfo
import cytaren.CytarenScreenKt
import ke.q_2
import navigation.DrawerKt
import navigation.NavigationKt
import ui.annotation.AnnotationScreenKt
import player.ChaptersScreenKt
import ui.annotation.TitlesScreenKt
import snackbar.SnackbarContentKt
import subviews.NavigationIconKt
import voices.EngineMenuKt
import voices.VoicesScreenKt

// Shared body of several two-argument lambdas; [caseIndex] selects which one runs.
class b_2(
    @JvmField val receiver: Any,
    @JvmField val caseIndex: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * The branch depends only on caseIndex, which is set once at construction, so a given instance
     * always runs the same case.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (caseIndex) {
        0 -> MapSaverKt.a(receiver as Function2<*, *, *>, p1 as SaverScope, p2)
        1 -> RememberSaveableKt.a(receiver as Saver<*, *>, p1 as SaverScope, p2 as MutableState<*>)
        2 -> AndroidParagraph.a(receiver as TextInclusionStrategy, p1 as RectF, p2 as RectF)
        3 -> {
            val chars = receiver as CharArray
            // This searches p1 from start index p2, case-sensitively, for any of the receiver's
            // characters. For example, chars ['a','b'] in "xxb" from 0 give index 2.
            val index = (p1 as CharSequence).indexOfAny(chars, p2 as Int, false)
            // A match is always a single character, so the length is 1. The -1 returned for no
            // match becomes null.
            if (index < 0) null else Pair(index, 1)
        }
        // Cases 4 through 16 all share one shape: receiver, Composer and Int in, with the callee's
        // result returned unchanged.
        4 -> SnackbarContentKt.snackbarContent(receiver as SnackbarHostState, p1 as Composer, p2 as Int)
        5 -> EditorScreenKt.closeButtonContent(receiver as EditorViewModel, p1 as Composer, p2 as Int)
        6 -> CytarenScreenKt.passwordVisibilityToggle(receiver as CytarenViewModel, p1 as Composer, p2 as Int)
        7 -> EngineMenuKt.menuItemLabel(receiver as EngineInfo, p1 as Composer, p2 as Int)
        8 -> VoicesScreenKt.AppBarTitle(receiver as VoicesViewModel, p1 as Composer, p2 as Int)
        9 -> DrawerKt.drawerContentBox(receiver as q_2, p1 as Composer, p2 as Int)
        10 -> NavigationKt.navigationIconContent(receiver as AppController, p1 as Composer, p2 as Int)
        11 -> MasterAppBarKt.masterAppBarContent(receiver as TopAppBarScrollBehavior, p1 as Composer, p2 as Int)
        12 -> AnnotationScreenKt.searchBarRow(receiver as AnnotationViewModel, p1 as Composer, p2 as Int)
        13 -> ChaptersScreenKt.chapterListContent(receiver as ChaptersViewModel, p1 as Composer, p2 as Int)
        14 -> TitlesScreenKt.titlesScreenHeader(receiver as TitlesViewModel, p1 as Composer, p2 as Int)
        15 -> TitlesScreenKt.searchFieldContent(receiver as DocumentSearchState, p1 as Composer, p2 as Int)
        16 -> NavigationIconKt.renderNavigationIcon(receiver as Modifier, p1 as Composer, p2 as Int)
        else -> {
            // Every caseIndex outside 0 through 16, including negative values, lands in this
            // branch.
            val state = receiver as MutableFloatState
            val change = p1 as PointerInputChange
            // The delta in p2 is added to the current value; for example, 3.5 plus 2.0 stores 5.5.
            state.floatValue = state.floatValue + (p2 as Float)
            // The pointer change is marked consumed after the value is updated.
            change.consume()
            // Unit is returned explicitly so this branch yields a value like the others.
            Unit
        }
    }
}
