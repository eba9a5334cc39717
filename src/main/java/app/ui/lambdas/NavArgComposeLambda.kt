/*
 * Runs one of nineteen three-argument bodies chosen by caseId, each using two captured values.
 * Case 0 fills a RouteBuilder's route with real argument values taken from a map of argument name
 * to value list. It places each argument in the path or the query by the same type and optionality
 * test that ComposeLambdaDispatcher uses for placeholders. Cases 1 to 17 and the fallback cast
 * firstArg and secondArg to the types each case expects and forward them to a UI function, with p1
 * as a layout scope or padding, p2 as the Composer and p3 as an Int. A caseId paired with the
 * wrong values fails in the casts.
 */
package app.ui.lambdas

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.SheetState
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.TextStyle
import com.belnovo.brilatec.ui.views.mainview.EditorViewModel
import com.belnovo.brilatec.viewmodels.BillingViewModel
import com.belnovo.brilatec.viewmodels.CytarenViewModel
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.belnovo.brilatec.viewmodels.items.MoveToSCFolderViewModel
import com.belnovo.brilatec.viewmodels.player.AnnotationViewModel
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import gh.z_2
import kotlinx.serialization.KSerializer
import x3.e_2
import x3.h0_2
import x3.m_2
import app.document.SearchState
import ui.extras.restorePurchasesItem
import app.tasks.viewmodel.renderContent
import app.tasks.viewmodel.bottomAppBarContent
import app.tasks.viewmodel.editorContent
import app.cytaren.signin.appBarLogInButton
import app.settings.appearance.highlightColorItem
import app.settings.display.characterSpacingItem
import app.settings.display.highlightProbeItem
import app.settings.display.lineHeightItem
import ui.itemsscreen.segmentedButtons
import app.dialogs.drawerSheetContent
import ui.annotation.listContent
import ui.annotation.navigationPanelContent
import ui.annotation.topAppBarActions
import app.player.subviews.FindAndFullScreenItems
import app.player.subviews.segmentedButtonItems
import app.player.subviews.topBarIconButton
import app.services.renderSheetContent

/**
 * Three-argument lambdas with two captured values; [caseId] selects the body.
 */
class NavArgComposeLambda(
    @JvmField val caseId: Int,
    @JvmField val firstArg: Any,
    @JvmField val secondArg: Any,
) : (Any?, Any?, Any?) -> Any? {
    /**
     * Generic casts such as Map<String, List<String>> or State<Boolean> check only the raw type,
     * so a wrong element type fails later, where the element is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? = when (caseId) {
        0 -> {
            val argMap = firstArg as Map<String, List<String>>
            val builder = secondArg as RouteBuilder
            val index = p1 as Int
            val argName = p2 as String
            val navType = p3 as h0_2<*>
            // Throws NullPointerException when argName has no entry in the map; an empty list gets
            // through here and is handled by placement below.
            val values = argMap[argName]!!
            // Collection types and optional elements go into the query, the rest into the path
            val paramType = if (navType !is e_2<*> &&
                !(builder.serializer as KSerializer<*>).descriptor.isElementOptional(index)
            ) ParamType.PATH else ParamType.QUERY
            when (paramType) {
                ParamType.PATH -> {
                    // A path segment takes exactly one value: with path "detail" and values ["7"]
                    // the path becomes "detail/7", while an empty or two-value list throws
                    // IllegalArgumentException.
                    require(values.size == 1) {
                        "Expected one value for argument $argName, found ${values.size}values instead."
                    }
                    builder.path = builder.path + "/" + values.first()
                }
                // Query arguments accept any count and repeat the key: values ["a", "b"] for "tag"
                // call appendQuery twice, and an empty list adds nothing.
                ParamType.QUERY -> values.forEach { builder.appendQuery(argName, it) }
            }
            // Unit gives this branch a value for the Any? result.
            Unit
        }
        // Here and below, firstArg becomes the receiver and secondArg the first parameter of the
        // UI function.
        1 -> (firstArg as State<Boolean>).highlightColorItem(secondArg as TextStyle, p1 as RowScope, p2 as Composer, p3 as Int)
        2 -> (firstArg as BillingViewModel).restorePurchasesItem(secondArg as State<Boolean>, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        3 -> (firstArg as ItemsContainer).renderContent(secondArg as Context, p1 as PaddingValues, p2 as Composer, p3 as Int)
        4 -> (firstArg as Context).bottomAppBarContent(secondArg as MoveToSCFolderViewModel, p1 as RowScope, p2 as Composer, p3 as Int)
        5 -> (firstArg as EditorViewModel).editorContent(secondArg as String, p1 as PaddingValues, p2 as Composer, p3 as Int)
        6 -> (firstArg as SoftwareKeyboardController).appBarLogInButton(secondArg as CytarenViewModel, p1 as RowScope, p2 as Composer, p3 as Int)
        7 -> (firstArg as State<Float>).characterSpacingItem(secondArg as State<Float>, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        8 -> (firstArg as State<Int>).lineHeightItem(secondArg as m_2, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        9 -> (firstArg as Context).highlightProbeItem(secondArg as String, p1 as LazyItemScope, p2 as Composer, p3 as Int)
        10 -> (firstArg as ItemsContainer).segmentedButtons(secondArg as State<Boolean>, p1 as SingleChoiceSegmentedButtonRowScope, p2 as Composer, p3 as Int)
        11 -> (firstArg as List<*>).drawerSheetContent(secondArg as MutableState<*>, p1 as ColumnScope, p2 as Composer, p3 as Int)
        12 -> (firstArg as AnnotationViewModel).listContent(secondArg as () -> Unit, p1 as PaddingValues, p2 as Composer, p3 as Int)
        // Function-typed captured values are cast without any check of their parameter types.
        13 -> (firstArg as () -> Unit).navigationPanelContent(secondArg as State<Boolean>, p1 as PaddingValues, p2 as Composer, p3 as Int)
        14 -> (firstArg as (RowScope, Composer, Int) -> Unit).topAppBarActions(secondArg as SearchState, p1 as RowScope, p2 as Composer, p3 as Int)
        15 -> (firstArg as PlayerViewModel).FindAndFullScreenItems(secondArg as () -> Unit, p1 as ColumnScope, p2 as Composer, p3 as Int)
        16 -> (firstArg as State<Int>).segmentedButtonItems(secondArg as (Int) -> Unit, p1 as SingleChoiceSegmentedButtonRowScope, p2 as Composer, p3 as Int)
        // Case 17 is the last explicit case; every other caseId, negative ones included, runs
        // renderSheetContent below.
        17 -> (firstArg as z_2).topBarIconButton(secondArg as Context, p1 as RowScope, p2 as Composer, p3 as Int)
        else -> (firstArg as List<*>).renderSheetContent(secondArg as SheetState, p1 as ColumnScope, p2 as Composer, p3 as Int)
    }
}
