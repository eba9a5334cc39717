/*
 * Catch handler for String flows that replaces an IOException or ClassCastException with the given
 * fallback string and rethrows any other cause.
 */
package app.settings

import kotlinx.coroutines.flow.FlowCollector
import java.io.IOException

class IoAndCastFallback(private val fallbackValue: String) :
    suspend (FlowCollector<String>, Throwable) -> Unit {
    override suspend fun invoke(collector: FlowCollector<String>, cause: Throwable) {
        when (cause) {
            is IOException, is ClassCastException -> collector.emit(fallbackValue)
            else -> throw cause
        }
    }
}
