/*
 * Picks the serialization strategy for a polymorphic value from the encoder's serializers module,
 * and throws a subtype-not-registered error when none exists.
 */
package app.util2

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.internal.throwSubtypeNotRegistered

@OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
fun <T : Any> AbstractPolymorphicSerializer<T>.encodePolymorphic(
    encoder: Encoder,
    value: T
): SerializationStrategy<T> {
    val baseClass = baseClass

    // Registered subclass serializer, else the default serializer provider of the base class
    val actual = encoder.serializersModule.getPolymorphic(baseClass, value)

    // For an anonymous class, simpleName is null, so the error names the class by its toString
    // instead.
    return actual ?: value::class.let { actualClass ->
        throwSubtypeNotRegistered(actualClass.simpleName ?: actualClass.toString(), baseClass)
    }
}
