/*
 * Bundles a variant number, a Serializable reference and a scope object into a two-argument
 * function. invoke casts both captures and both arguments to the types the chosen target needs and
 * forwards them. Variants 0 and 3 take Float pairs, while 1 and 2 take Offset pairs. Any number
 * above 2 reaches the else branch.
 */
package androidx.compose.foundation.gestures

import androidx.compose.ui.geometry.Offset
import java.io.Serializable
import kotlin.jvm.internal.f0
import kotlin.jvm.internal.h0_2

// Shared body of several two-argument lambdas; [variant] selects which one runs.
class ScrollLambda2 : (Any?, Any?) -> Any? {

    /**
     * Picks the branch in invoke: 0, 1 and 2 are matched explicitly, and anything else runs the
     * else branch.
     */
    val variant: Int
    /**
     * Cast to f0 for variants 0 and 3, and to h0_2 for variants 1 and 2.
     */
    val ref: Serializable?
    val scope: Any?

    constructor(variant: Int, ref: Serializable?, scope: Any?) {
        this.variant = variant
        this.ref = ref
        this.scope = scope
    }

    /**
     * Sets variant 3 directly, which lands in the else branch, so callers of this form pass no
     * number.
     */
    constructor(scope: AnchoredDragScope, ref: f0) {
        variant = 3
        this.scope = scope
        this.ref = ref
    }

    /**
     * Both arguments arrive untyped; null passes the nullable casts and is handed on as null.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        when (variant) {
            0 -> `ScrollExtensionsKt$animateScrollBy$2`.a(
                ref as f0,
                scope as ScrollScope,
                p1 as Float?,
                p2 as Float?
            )
            1 -> `ScrollExtensionsKt$animateScrollBy$4`.a(
                ref as h0_2,
                scope as Scroll2DScope,
                p1 as Offset?,
                p2 as Offset?
            )
            2 -> `Scrollable2DKt$semanticsScrollBy$2`.a(
                ref as h0_2,
                scope as NestedScrollScope,
                p1 as Offset?,
                p2 as Offset?
            )
            else -> AnchoredDraggableKt.f(
                scope as AnchoredDragScope,
                ref as f0,
                p1 as Float?,
                p2 as Float?
            )
        }

}
