/*
 * Turns one captured receiver plus the invoke argument into a call to one of five library helpers,
 * chosen by kind.
 */
package androidx.compose.foundation

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.node.TraversableNode
import kotlin.jvm.internal.Ref

class DispatchLambda(
    val target: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(input: Any?): Any? {
        val receiver = target
        // Both casts are unchecked. Kinds 0 to 3 each name their helper, and any other kind
        // reaches ClickableKt.a with a BooleanRef receiver and a TraversableNode argument.
        return when (kind) {
            0 -> `ClickableNode$createPointerInputNodeIfNeeded$1`.a(receiver as ClickableNode,
                input as Offset)
            1 -> MarqueeModifierNode.a(receiver as ContentDrawScope,
                input as DrawScope)
            2 -> BasicTooltipKt.f(receiver as BasicTooltipState,
                input as DisposableEffectScope)
            3 -> BorderModifierNode.c(receiver as BorderModifierNode,
                input as CacheDrawScope)
            else -> ClickableKt.a(receiver as Ref.BooleanRef,
                input as TraversableNode)
        }
    }
}
