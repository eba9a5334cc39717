/*
 * A one-argument function object with two behaviours chosen by `kind`, which only the public
 * constructors set. Kind 0 forwards the two lists and the flag, together with the placement scope
 * it is called with, to a grid placement routine. Kind 1 treats the argument as a LazyListScope
 * and appends six single items. Each item renders a ColumnSectionLambda built from the same flag
 * and lists but with its own section number. The two public constructors take the same three
 * values in different orders, and that order alone decides which kind is built.
 */
package androidx.compose.foundation.lazy.grid

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.layout.Placeable
import app.cytaren.signin.ColumnSectionLambda

class o private constructor(
    val kind: Int,
    val flag: Boolean,
    val items: List<*>,
    val measures: List<*>
) : (Any?) -> Any? {
    /**
     * Overload resolution picks this constructor when the first argument is a list, and it yields
     * kind 0.
     */
    constructor(
        measures: List<*>,
        items: List<*>,
        flag: Boolean
    ) : this(kind = 0, flag = flag, items = items, measures = measures)

    /**
     * Chosen when the flag comes first; it yields kind 1, the list-building variant.
     */
    constructor(
        flag: Boolean,
        measures: List<*>,
        items: List<*>
    ) : this(kind = 1, flag = flag, items = items, measures = measures)

    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> LazyGridMeasureKt.a(
                measures,
                items,
                flag,
                p1 as Placeable.PlacementScope
            )
            else -> {
                val scope = p1 as LazyListScope
                // Items appear in the order they are added, so sections 1 to 5 come first.
                scope.item(
                    content = composableLambdaInstance(
                        1392360664,
                        true,
                        ColumnSectionLambda(flag, measures, items, 1)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                scope.item(
                    content = composableLambdaInstance(
                        180988225,
                        true,
                        ColumnSectionLambda(flag, measures, items, 2)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                scope.item(
                    content = composableLambdaInstance(
                        1519480480,
                        true,
                        ColumnSectionLambda(flag, measures, items, 3)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                scope.item(
                    content = composableLambdaInstance(
                        -1436994561,
                        true,
                        ColumnSectionLambda(flag, measures, items, 4)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                scope.item(
                    content = composableLambdaInstance(
                        -98502306,
                        true,
                        ColumnSectionLambda(flag, measures, items, 5)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                // Section 0 is appended last, so it appears as the sixth row rather than the
                // first.
                scope.item(
                    content = composableLambdaInstance(
                        1239989949,
                        true,
                        ColumnSectionLambda(flag, measures, items, 0)
                    ) as @Composable LazyItemScope.() -> Unit
                )
                // Returns Unit because this branch only adds items to the scope.
                Unit
            }
        }
    }
}
