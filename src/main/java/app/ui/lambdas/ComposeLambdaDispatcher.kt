/*
 * Runs one of nine three-argument bodies chosen by caseId, each using the single captured value.
 * Case 0 extends a RouteBuilder's route pattern with a placeholder for one navigation argument,
 * choosing path or query by the argument's type and optionality. Cases 1 to 7 and the fallback
 * cast the captured value to the type each case expects and forward it to a UI function, with p1
 * as a layout scope or padding, p2 as the Composer and p3 as an Int. The caller must pair caseId
 * with matching values, since a mismatch fails only in the casts.
 */
package app.ui.lambdas

import android.app.Application
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.Composer
import com.belnovo.brilatec.viewmodels.player.AnnotationViewModel
import com.belnovo.brilatec.viewmodels.player.CommentViewModel
import com.belnovo.brilatec.viewmodels.player.FindViewModel
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import kotlinx.serialization.KSerializer
import x3.e_2
import x3.h0_2
import app.settings.display.autoScrollParagraphItem
import app.settings.display.lineHeightSliderItem
import ui.helpers.DeviceSizeClass
import ui.helpers.drawerSheetItems
import ui.player.topBarControlsContent
import ui.annotation.searchBarContent
import ui.annotation.FindScreenSegmentRow
import app.player.subviews.bodyContent
import app.article2.renderCloseButton

/**
 * Three-argument lambdas with one captured value; [caseId] selects the body.
 */
class ComposeLambdaDispatcher(
    @JvmField val captured: Any,
    @JvmField val caseId: Int,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Casts are checked at call time, and generic ones such as List<String> check only the raw
     * type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (caseId) {
        // Writes the placeholder {argName}, not a value: with path "home", a required argument
        // "id" whose type is not an e_2 gives "home/{id}", while an optional one calls
        // appendQuery("id", "{id}").
        0 -> {
            val builder = captured as RouteBuilder
            val index = p1 as Int
            val argName = p2 as String
            val navType = p3 as h0_2<*>
            // Collection types and optional elements go into the query, the rest into the path
            val paramType = if (navType !is e_2<*> &&
                !(builder.serializer as KSerializer<*>).descriptor.isElementOptional(index)
            ) ParamType.PATH else ParamType.QUERY
            when (paramType) {
                ParamType.PATH -> builder.path = builder.path + "/" + "{$argName}"
                ParamType.QUERY -> builder.appendQuery(argName, "{$argName}")
            }
            Unit
        }
        1 -> (captured as Application).autoScrollParagraphItem(p1 as LazyItemScope, p2 as Composer, p3 as Int)
        2 -> (captured as DeviceSizeClass).lineHeightSliderItem(p1 as LazyItemScope, p2 as Composer, p3 as Int)
        // Unlike its neighbours, drawerSheetItems takes the captured list as its first parameter
        // rather than as its receiver.
        3 -> drawerSheetItems(captured as List<String>, p1 as ColumnScope, p2 as Composer, p3 as Int)
        4 -> (captured as PlayerViewModel).topBarControlsContent(p1 as RowScope, p2 as Composer, p3 as Int)
        5 -> (captured as AnnotationViewModel).searchBarContent(p1 as RowScope, p2 as Composer, p3 as Int)
        6 -> (captured as FindViewModel).FindScreenSegmentRow(p1 as SingleChoiceSegmentedButtonRowScope, p2 as Composer, p3 as Int)
        7 -> (captured as CommentViewModel).bodyContent(p1 as PaddingValues, p2 as Composer, p3 as Int)
        else -> (captured as () -> Unit).renderCloseButton(p1 as AnimatedVisibilityScope, p2 as Composer, p3 as Int)
    }
}
