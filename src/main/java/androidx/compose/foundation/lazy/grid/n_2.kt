/*
 * A one-argument function object that picks one of three actions from `kind` and casts its stored
 * fields and the call argument to the types that action expects. Kind 0 hands a placement scope to
 * a grid placement routine. Kind 1 hands a graphics layer scope to a navigation rail routine. Any
 * other kind fills a LazyListScope with one row per search result. The secondary constructor fixes
 * kind at 2, while callers of the primary constructor must pair kind with fields of matching
 * types, because a mismatch shows up only as a ClassCastException when the function is invoked.
 */
package androidx.compose.foundation.lazy.grid

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.ModalWideNavigationRailState
import androidx.compose.material3.RailPredictiveBackState
import androidx.compose.material3.WideNavigationRailKt
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.Placeable
import com.belnovo.brilatec.viewmodels.player.FindViewModel
import dg.ItemKeyLambda
import ui.extras.IndexedListLambda
import app.document.SearchResult
import ui.annotation.FindListLambda
import ui.annotation.FindResultItemLambda

class n_2(
    val kind: Int,
    val state: Any?,
    val data: Any?,
    val predictiveState: Any?,
    val flag: Boolean
) : (Any?) -> Any? {
    /**
     * Builds the search-results variant: data becomes the action given to each row, and
     * predictiveState is the State passed on to the row content.
     */
    constructor(
        state: FindViewModel,
        data: () -> Any?,
        flag: Boolean,
        predictiveState: State<*>
    ) : this(kind = 2, state = state, data = data, predictiveState = predictiveState, flag = flag)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> LazyGridMeasureKt.c(
                state as MutableState<*>,
                data as List<*>,
                predictiveState as List<*>,
                flag,
                p1 as Placeable.PlacementScope
            )
            1 -> WideNavigationRailKt.n(
                state as Animatable<*, *>,
                data as ModalWideNavigationRailState,
                predictiveState as RailPredictiveBackState,
                flag,
                p1 as GraphicsLayerScope
            )
            else -> {
                val findViewModel = state as FindViewModel
                val action = data as () -> Any?
                val stateValue = predictiveState as State<*>
                val scope = p1 as LazyListScope
                // Results are read from the view model when the function is invoked, so the row
                // count matches the list held at that moment, and a null value fails this cast.
                val results = findViewModel.results.value as List<SearchResult>
                val keySource = FindListLambda(0)
                // The count, the key lambda and the content-type lambda all use the same results
                // list, so item indices line up with list positions.
                scope.items(
                    results.size,
                    ItemKeyLambda(15, keySource, results),
                    IndexedListLambda(results, 11),
                    composableLambdaInstance(
                        802480018,
                        true,
                        FindResultItemLambda(results, findViewModel, action, flag, stateValue)
                    ) as @Composable LazyItemScope.(Int) -> Unit
                )
                Unit
            }
        }
    }
}
