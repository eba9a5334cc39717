package app.activation

import androidx.compose.runtime.State

/** The label of the cache size slider: the value in whole seconds with the [unit] after it. */
class CacheSizeChangeHandler(val cacheSize: State<Double>, val unit: String, val kind: Int) : (Double) -> String {
    /**
     * toInt truncates toward zero, so 12.9 shows as 12 followed by the unit.
     */
    override fun invoke(value: Double): String = "${value.toInt()} $unit"
}
