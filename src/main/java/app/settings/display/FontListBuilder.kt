/*
 * Adds one lazy list item per entry of values. Every item is a FontListItem that gets that value
 * plus the shared selection state, color, coroutine scope, context and mode.
 */
package app.settings.display

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

class FontListBuilder(
    val values: List<Int>,
    val selectedValue: State<Int>,
    val selectedColor: Color,
    val scope: CoroutineScope,
    val context: Context,
    val mode: Int
) : Function1<LazyListScope, kotlin.Unit> {
    /**
     * Runs as the list's content lambda. Items follow the order of values, and duplicates give
     * duplicate rows.
     */
    override fun invoke(lz: LazyListScope) {
        for (value in values) {
            lz.item { FontListItem(value, selectedValue, selectedColor, scope, context, mode) }
        }
    }
}
