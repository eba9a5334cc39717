/*
 * Packs one of two kinds of deferred work into a no-argument function. With the second
 * constructor, invoking launches one of four preference-saving coroutines chosen by kind, passing
 * the stored Int and context. With the first, invoking builds an array of object descriptors from
 * a name, an enum descriptor and a count.
 */
package app.settings.display

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor

/**
 * Deferred work chosen by [kind]: kinds 0 to 3 launch a preference write in the given scope,
 * any other kind builds one object descriptor per element of an enum descriptor.
 */
class DeferredAction : () -> Any {
    /**
     * Selects the branch in invoke; the first constructor always sets 4, while the second takes it
     * from the caller, and only 0 to 3 match the types it stores.
     */
    val kind: Int
    val value: Int
    val first: Any
    val second: Any

    constructor(count: Int, name: String, descriptor: SerialDescriptor) {
        kind = 4
        value = count
        first = name
        second = descriptor
    }

    constructor(scope: CoroutineScope, value: Int, context: Context, kind: Int) {
        this.kind = kind
        first = scope
        this.value = value
        second = context
    }

    @OptIn(InternalSerializationApi::class)
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val scope = first as CoroutineScope
                val context = second as Context
                // The launched Job is discarded and invoke returns Unit at once, so the save
                // completes later inside the scope.
                scope.launch {
                    SaveIntPreferenceAction(value, context)
                }
            }

            1 -> {
                val scope = first as CoroutineScope
                val context = second as Context
                scope.launch {
                    SaveFontSizeJob(value, context)
                }
            }

            2 -> {
                val scope = first as CoroutineScope
                val context = second as Context
                scope.launch {
                    SaveIntPreferenceCoroutine(value, context)
                }
            }

            3 -> {
                val scope = first as CoroutineScope
                val context = second as Context
                scope.launch {
                    IntPreferenceSaver(value, context)
                }
            }

            else -> {
                val serialName = first as String
                val descriptor = second as SerialDescriptor
                val count = value

                // Each entry is named serialName plus the element name at that index, e.g. "Mode"
                // and element "Dark" give "Mode.Dark"; count should not exceed the descriptor's
                // element count.
                return Array(count) { index ->
                    buildSerialDescriptor(
                        serialName + "." + descriptor.getElementName(index),
                        StructureKind.OBJECT
                    )
                }
            }
        }
        return Unit
    }
}
