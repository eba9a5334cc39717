/*
 * Adapts three unrelated two-argument calls to one Function2 object: the two values fixed at
 * construction and the two invocation arguments are cast and forwarded to the call chosen by
 * caseIndex, with every index other than 0 and 1 going to TextFieldImplKt.i.
 */
package androidx.compose.material3.internal

import androidx.compose.runtime.Composer

class f_2(
    val caseIndex: Int,
    val first: Any?,
    val second: Any?,
) : Function2<Any?, Any?, Any?> {
	override fun invoke(arg1: Any?, arg2: Any?): Any? {
		return when (caseIndex) {
			0 -> `AnchoredDraggableKt$animateTo$2`.a(
				first as AnchoredDragScope,
				second as kotlin.jvm.internal.f0,
				arg1 as Float,
				arg2 as Float
			)
			1 -> BasicTooltipKt.i(
				first as String,
				second as Function2<*, *, *>,
				arg1 as Composer,
				arg2 as Int
			)
			else -> TextFieldImplKt.i(
				first as Function3<*, *, *, *>,
				second as `TextFieldImplKt$CommonDecorationBox$3$labelScope$1$1`,
				arg1 as Composer,
				arg2 as Int
			)
		}
	}
}
