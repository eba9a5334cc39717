/*
 * Caches measured placeables per item index so each item is composed and measured once, while
 * subclasses supply getAndMeasure to turn an index, lane and span into a measured item.
 */
package androidx.compose.foundation.lazy.layout

import android.support.v4.media.e_2
import androidx.compose.ui.layout.Placeable
import p.IntKeyMap

abstract class LazyLayoutMeasuredItemProvider<T : LazyLayoutMeasuredItem> {
    // Placeables already measured, keyed by item index.
    private val placeablesCache = IntKeyMap<List<Placeable>>()

    fun LazyLayoutMeasureScope.getPlaceables(
        index: Int,
        constraints: Long
    ): List<Placeable> {
        // A cached entry is returned whatever constraints are passed, so a later call for the same
        // index with different constraints reuses the first measurement.
        val cached = placeablesCache.get(index)
        if (cached != null) {
            return cached
        }
        val measurables = compose(index)
        val size = measurables.size
        val placeables = ArrayList<Placeable>(size)
        var i = 0
        while (i < size) {
            // The loop moves forward only by the index that e_2.e returns.
            i = e_2.e(measurables[i], constraints, placeables, i, 1)
        }
        placeablesCache.set(index, placeables)
        return placeables
    }

    abstract fun getAndMeasure(
        index: Int,
        lane: Int,
        span: Int,
        constraints: Long
    ): T
}
