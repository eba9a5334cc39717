/*
 * A one-argument function object that forwards its stored values and the call argument to one of
 * two routines chosen by `kind`. Kind 0 runs a grid prefetch step with a PrefetchResultScope. Kind
 * 1 places a navigation rail layout with a PlacementScope. The fields are shared by both kinds but
 * hold different types in each: scope is a MeasureScope for kind 1 and a List for kind 0, and
 * arrangement is an Arrangement.Vertical or a function. Only the two public constructors set kind,
 * so each one fixes which casts in invoke will succeed.
 */
package androidx.compose.foundation.lazy.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.material3.`WideNavigationRailKt$WideNavigationRailLayout$1$2`
import androidx.compose.runtime.State
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import java.io.Serializable
import kotlin.jvm.internal.g0
import kotlin.jvm.internal.i0_2

class p_2 private constructor(
    val kind: Int,
    val spacing: Int,
    val list: List<*>,
    val scope: Any?,
    val layoutDirection: Serializable?,
    val arrangement: Any?,
    val result: Any?
) : (Any?) -> Any? {
    constructor(
        spacing: Int,
        scope: MeasureScope,
        layoutDirection: i0_2,
        list: ArrayList<*>,
        arrangement: Arrangement.Vertical,
        result: State<*>
    ) : this(
        kind = 1,
        list = list,
        spacing = spacing,
        scope = scope,
        layoutDirection = layoutDirection,
        arrangement = arrangement,
        result = result
    )

    constructor(
        list: ArrayList<*>,
        layoutDirection: g0,
        scope: List<*>,
        arrangement: (Any?) -> Any?,
        spacing: Int,
        result: LazyGridMeasureResult
    ) : this(
        kind = 0,
        spacing = spacing,
        list = list,
        scope = scope,
        layoutDirection = layoutDirection,
        arrangement = arrangement,
        result = result
    )

    override fun invoke(p1: Any?): Any? {
        // Each cast mirrors the constructor that set kind, and invoking with an argument of the
        // wrong type throws ClassCastException.
        return when (kind) {
            0 -> `LazyGridState$prefetchScope$1`.a(
                list,
                layoutDirection as g0,
                scope as List<*>,
                arrangement as (Any?) -> Any?,
                spacing,
                result as LazyGridMeasureResult,
                p1 as LazyLayoutPrefetchState.PrefetchResultScope
            )
            else -> `WideNavigationRailKt$WideNavigationRailLayout$1$2`.a(
                spacing,
                scope as MeasureScope,
                layoutDirection as i0_2,
                list,
                arrangement as Arrangement.Vertical,
                result as State<*>,
                p1 as Placeable.PlacementScope
            )
        }
    }
}
