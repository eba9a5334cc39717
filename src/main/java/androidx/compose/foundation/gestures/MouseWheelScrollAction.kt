/*
 * Packs five captured values and a variant number into one object that can be passed where a
 * one-argument function is expected. invoke casts the captures to the types the chosen target
 * needs and forwards them together with the argument. Variant 0 goes to the mouse wheel dispatch
 * step with the argument as a nullable Float. Any other variant goes to AnchoredDraggableState.h
 * with the argument passed through uncast.
 */
package androidx.compose.foundation.gestures

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.DecayAnimationSpec
import kotlin.jvm.internal.d0
import kotlin.jvm.internal.f0
import kotlin.jvm.internal.i0_2

// Shared body of several one-argument lambdas; [variant] selects which one runs.
class MouseWheelScrollAction(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val variant: Int
) : (Any?) -> Any? {

    /**
     * Captures must be given in the order the chosen branch casts them. A mismatch throws
     * ClassCastException only when the function is called, not when the object is built.
     */
    override fun invoke(p1: Any?): Any? =
        when (variant) {
            // Only 0 is matched explicitly, so every other variant number falls to the else
            // branch.
            0 -> `MouseWheelScrollingLogic$dispatchMouseWheelScroll$3`.a(
                first as MouseWheelScrollingLogic,
                second as i0_2,
                third as f0,
                fourth as ScrollingLogic,
                fifth as d0,
                p1 as Float?
            )

            else -> AnchoredDraggableState.h(
                first as (Any?) -> Any?,
                second as () -> Any?,
                third as AnimationSpec<Float>,
                fourth as DecayAnimationSpec<Float>,
                fifth as (Any?) -> Any?,
                p1
            )
        }

}
