/*
 * Holds up to three objects and a packed Long, and forwards them with the invoke argument to a
 * drawing or text-layout helper chosen by kind. Kind 0 draws a border, and kind 1 draws the
 * pull-to-refresh indicator. Any other kind fills line buffers for one paragraph of a
 * MultiParagraph.
 */
package androidx.compose.foundation

import androidx.compose.material3.internal.FloatProducer
import androidx.compose.material3.pulltorefresh.PullToRefreshKt
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.ParagraphInfo
import kotlin.jvm.internal.Ref

class DrawingLambda(
    val first: Any?,
    val second: Any?,
    val packedValue: Long,
    val third: Any?,
    val kind: Int,
) : Function1<Any?, Any?> {
    /**
     * Reorders its arguments into the primary constructor and fixes kind at 2. The float array
     * becomes first, the IntRef second and the FloatRef third, matching the casts in the final
     * branch.
     */
    constructor(
        packedValue: Long,
        lineLeftBuffer: FloatArray,
        lineRightBuffer: Ref.IntRef,
        lineDirectionBuffer: Ref.FloatRef,
    ) : this(lineLeftBuffer, lineRightBuffer, packedValue, lineDirectionBuffer, 2)

    /**
     * packedValue reaches every helper unchanged. Only the three object fields and the argument
     * are cast, and a mismatch throws ClassCastException.
     */
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> BorderModifierNode.e(
            first as Rect,
            second as Ref.ObjectRef<*>,
            packedValue,
            third as ColorFilter?,
            input as ContentDrawScope,
        )
        1 -> PullToRefreshKt.g(first as FloatProducer,
            second as State<*>,
            packedValue,
            third as Path,
            input as DrawScope)
        else -> (first as FloatArray).let { lineLeftBuffer ->
            (second as Ref.IntRef).let { lineRightBuffer ->
                (third as Ref.FloatRef).let { lineDirectionBuffer ->
                    (input as ParagraphInfo).let { paragraph ->
                        MultiParagraph.a(packedValue,
                            lineLeftBuffer,
                            lineRightBuffer,
                            lineDirectionBuffer,
                            paragraph
                        )
                    }
                }
            }
        }
    }
}
