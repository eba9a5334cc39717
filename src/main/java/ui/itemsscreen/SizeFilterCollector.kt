package ui.itemsscreen

import androidx.compose.ui.unit.IntSize
import kotlinx.coroutines.flow.FlowCollector

/**
 * Kind 0 maps a pair of numbers to whether both are zero; any other kind passes on only
 * sizes with a positive width and height.
 */
class SizeFilterCollector(val downstream: FlowCollector<Any?>, val i: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (i) {
            0 -> {
                val pair = value as Pair<*, *>
                val first = (pair.first as Number).toInt()
                val second = (pair.second as Number).toInt()
                // Both values are truncated to Int first, so a pair like (0.4, 0) counts as both
                // zero and emits true.
                downstream.emit(first == 0 && second == 0)
            }
            else -> {
                val size = value as IntSize
                // Zero-sized layouts are dropped, so downstream never sees a size before both
                // dimensions are positive.
                if (size.width > 0 && size.height > 0) downstream.emit(value)
            }
        }
    }
}
