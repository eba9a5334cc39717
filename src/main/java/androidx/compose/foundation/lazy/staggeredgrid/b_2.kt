/*
 * A two-argument function object that holds three captured values and, by `kind`, casts them
 * together with both call arguments for one of ten targets. Kinds 0 and 1 call staggered grid
 * routines with padding, a cell spec and a horizontal or vertical arrangement, plus density and
 * constraints. Kind 2 forwards a pointer change and an offset to text field selection handling.
 * Kinds 4 through 8 and the final branch call composable content with a Composer and an Int. Kind
 * 3 is the only inline logic: it classifies one string, recording its index when it is all digits
 * or collecting a trimmed copy when it contains letters.
 */
package androidx.compose.foundation.lazy.staggeredgrid

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import com.belnovo.brilatec.BrowseType
import com.belnovo.brilatec.WidthClass
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.ui.views.mainview.EditorViewModel
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import app.tasks.viewmodel.EditorComponents
import app.tasks.viewmodel.NavItem
import kotlin.jvm.internal.e0_2
import kotlin.jvm.internal.g0
import kotlin.jvm.internal.h0_2
import kotlin.jvm.internal.i0_2
import ui.helpers.NavigationComponents
import ui.helpers.SearchFieldComponents
import app.dialogs.ScreenComponents
import ui.itemsscreen.sheets.ExportAudioComponents
import vd.CharSets
import x3.Router

/**
 * The meaning and type of each field depend on kind, and nothing checks them at construction, so a
 * mismatch surfaces as a ClassCastException in invoke.
 */
class b_2(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p11: Any?): Any? {
        return when (kind) {
            0 -> LazyStaggeredGridDslKt.c(
                first as PaddingValues,
                second as StaggeredGridCells,
                third as Arrangement.Horizontal,
                p1 as Density,
                p11 as Constraints
            )
            1 -> LazyStaggeredGridDslKt.b(
                first as PaddingValues,
                second as StaggeredGridCells,
                third as Arrangement.Vertical,
                p1 as Density,
                p11 as Constraints
            )
            2 -> TextFieldSelectionState.g(
                first as h0_2,
                second as TextFieldSelectionState,
                third as h0_2,
                p1 as PointerInputChange,
                p11 as Offset
            )
            3 -> {
                // The three captured references carry state across calls: a length divisor, a list
                // of collected strings, and the index of the most recent digit-only string.
                val lengthRef = first as e0_2
                val matchesRef = second as i0_2
                val indexRef = third as g0
                var text = p1 as String
                val index = p11 as Int
                val length = text.length.toDouble()
                // The length limit is 150 divided by the captured divisor: a divisor of 2 gives a
                // limit of 75, and a divisor of zero gives an infinite limit, so no text is
                // rejected for length.
                val maxLength = 150.0 / lengthRef.l
                var found = false
                // Text longer than the limit returns false without touching any of the references.
                if (!(length > maxLength)) {
                    // An empty string passes this check with digitsOnly still true, so it is
                    // treated as a digit-only entry.
                    var digitsOnly = true
                    for (ch in text) {
                        if (!Character.isDigit(ch)) {
                            digitsOnly = false
                            break
                        }
                    }
                    if (!digitsOnly) {
                        // Trim leading and trailing runs of digits and filler characters,
                        // then keep the rest only if it contains a letter.
                        var start = 0
                        // This loop may consume the whole string, so text made only of digits and
                        // filler characters trims to empty and adds nothing below.
                        while (start < text.length &&
                            (Character.isDigit(text[start]) || CharSets.isFillerChar(text[start]))
                        ) {
                            start++
                        }
                        if (start > 0) {
                            text = text.substring(start)
                        }
                        var trailing = 0
                        while (trailing < text.length &&
                            (CharSets.isFillerChar(text[text.length - 1 - trailing]) ||
                                Character.isDigit(text[text.length - 1 - trailing]))
                        ) {
                            trailing++
                        }
                        if (trailing > 0) {
                            text = text.substring(0, text.length - trailing)
                        }
                        // Example: "12abc3" trims to "abc", which contains a letter and is added
                        // to the list, and the call still returns false.
                        for (ch in text) {
                            if (Character.isLetter(ch)) {
                                (matchesRef.l as MutableList<Any?>).add(text)
                                break
                            }
                        }
                    }
                    // A digit-only string such as "123" stores its index in the shared reference
                    // and returns true, and nothing is added to the list.
                    if (digitsOnly) {
                        indexRef.l = index
                    }
                    found = digitsOnly
                }
                found
            }
            4 -> EditorComponents.appBar(
                first as EditorViewModel,
                second as State<*>,
                third as String,
                p1 as Composer,
                p11 as Int
            )
            5 -> SearchFieldComponents.trailingIconContent(
                first as () -> Any?,
                second as FocusManager,
                third as MutableState<*>,
                p1 as Composer,
                p11 as Int
            )
            6 -> NavigationComponents.navigationIcon(
                first as Context,
                second as () -> Any?,
                third as BrowseType,
                p1 as Composer,
                p11 as Int
            )
            7 -> ScreenComponents.drawerContent(
                first as WidthClass,
                second as List<*>,
                third as MutableState<*>,
                p1 as Composer,
                p11 as Int
            )
            8 -> ScreenComponents.detailsAppBarContent(
                first as TopAppBarScrollBehavior,
                second as NavItem,
                third as Router,
                p1 as Composer,
                p11 as Int
            )
            else -> ExportAudioComponents.engineSection(
                first as ExportAudioFilesViewModel,
                second as Context,
                third as ArticleItem,
                p1 as Composer,
                p11 as Int
            )
        }
    }
}
