/*
 * Converts amounts between kotlin.time DurationUnits through java.util.concurrent.TimeUnit, and
 * wraps a Flow so it runs on the IO dispatcher.
 */
package app.util

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart

object TimeUnitConverter {

    fun convertDouble(value: Double, fromUnit: DurationUnit, toUnit: DurationUnit): Double {
        val fromUnitValue = fromUnit.toTimeUnit()
        val toUnitValue = toUnit.toTimeUnit()
        val factor = toUnitValue.convert(1, fromUnitValue)

        // TimeUnit.convert truncates, so 1 of a finer unit converts to 0 of a coarser one. In that
        // case the value is divided by how many fromUnits fit in one toUnit; for example, 1500.0
        // ms to seconds gives 1500 / 1000 = 1.5.
        return if (factor > 0) {
            value * toUnitValue.convert(1, fromUnitValue)
        } else {
            value / fromUnitValue.convert(1, toUnitValue)
        }
    }

    fun convertDuration(duration: Long, from: DurationUnit, to: DurationUnit): Long {
        return to.toTimeUnit().convert(duration, from.toTimeUnit())
    }

    fun convertTime(duration: Long, from: DurationUnit, to: DurationUnit): Long {
        return to.toTimeUnit()
            .convert(duration, from.toTimeUnit())
    }

    /**
     * conflate keeps only the newest value when the collector lags, and catch ends the flow
     * quietly on any upstream error.
     */
    fun <T> buffer(fetch: Flow<T>): Flow<T> =
        fetch.flowOn(Dispatchers.IO).conflate()
            .onStart { }
            .catch { }

}
