/*
 * A single Flow class stands in for several flow operators: the kind chosen at construction
 * decides, on each collect, how the two untyped slots are cast and which operator is run (a
 * transform over combined flows, onStart, catch, or a five-way combine). The casts are unchecked,
 * so callers must pass objects matching the kind.
 */
package app.coroutines

import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.combineTransform
import kotlinx.coroutines.flow.onStart

class CombinedFlow : Flow<Any?> {
	/**
	 * Kind 5 has no branch of its own and falls into else. The flows array must hold at least five
	 * entries, since indexes 0 to 4 are read and any beyond are ignored.
	 */
	constructor(flows: Array<Flow<Any?>>, transform: suspend (Any?, Any?, Any?, Any?, Any?) -> Any?) : this(5, flows, transform)

	/**
	 * What args and transform must be depends on tag; each branch of collect shows the expected
	 * types.
	 */
	constructor(tag: Int, args: Any, transform: Any) {
		this.kind = tag
		this.first = args
		this.second = transform
	}

	// Selects which flow operator this instance carries out
	private val kind: Int
	private val first: Any
	private val second: Any

	/**
	 * Each collect builds a new operator chain, so collecting twice subscribes to the upstream
	 * flows again.
	 */
	override suspend fun collect(collector: FlowCollector<Any?>) = when (kind) {
		0 -> {
			val flows = first as Array<Flow<Any?>>
			val container = second as ItemsContainer
			@Suppress("UNCHECKED_CAST")
			combineWith(flows, FilterItemsCoroutine(container, null)).collect(collector)
		}

		// Here first holds the start action and second the upstream, the reverse of the order kind
		// 2 uses.
		1 -> {
			@Suppress("UNCHECKED_CAST")
			(second as Flow<Any?>)
				.onStart(first as suspend FlowCollector<Any?>.() -> Unit)
				.collect(collector)
		}

		// catch only sees failures from upstream; an exception thrown by the downstream collector
		// passes through unhandled.
		2 -> {
			(first as Flow<Any?>)
				.catch { e ->
					@Suppress("UNCHECKED_CAST")
					(second as suspend (FlowCollector<Any?>, Throwable) -> Unit).invoke(collector, e)
				}
				.collect(collector)
		}

		3 -> {
			val flows = first as Array<Flow<Any?>>
			@Suppress("UNCHECKED_CAST")
			combineWith(flows, second as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit).collect(collector)
		}

		// Kinds 3 and 4 take exactly the same path.
		4 -> {
			val flows = first as Array<Flow<Any?>>
			@Suppress("UNCHECKED_CAST")
			combineWith(flows, second as suspend FlowCollector<Any?>.(Array<Any?>) -> Unit).collect(collector)
		}

		else -> {
			val flows = first as Array<Flow<Any?>>
			@Suppress("UNCHECKED_CAST")
			combine(
				flows[0], flows[1], flows[2], flows[3], flows[4],
				second as suspend (Any?, Any?, Any?, Any?, Any?) -> Any?
			).collect(collector)
		}
	}

	private fun combineWith(
		flows: Array<Flow<Any?>>,
		transform: suspend FlowCollector<Any?>.(Array<Any?>) -> Unit
	): Flow<Any?> = combineTransform(*flows, transform = transform)
}
