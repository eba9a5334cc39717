/*
 * Catch handler for Int flows: an IOException becomes one emission of defaultValue, while a
 * ClassCastException or any other cause is rethrown.
 */
package app.settings

import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class IoRetryCollector(private val defaultValue: Int) :
    suspend (FlowCollector<Int>, Throwable) -> Unit {
    override suspend operator fun invoke(collector: FlowCollector<Int>, cause: Throwable) {
        when (cause) {
            is IOException -> collector.emit(defaultValue)
            else -> throw cause
        }
    }
}
