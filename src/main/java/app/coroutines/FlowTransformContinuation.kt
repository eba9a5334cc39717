/*
 * Forwards every value from the source flow, in order, into the receiving collector.
 */
package app.coroutines

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll

suspend fun FlowCollector<Any?>.transformSource(source: Flow<Any?>) {
    emitAll(source)
}
