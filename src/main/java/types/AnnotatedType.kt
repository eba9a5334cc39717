/*
 * Abstract type that renders itself as annotations, constructor, type arguments and a trailing
 * "?". Subclasses implement the two Impl methods, which return AnnotatedType, and the public
 * withNullability and withAttributes overrides forward to them.
 */
package types

import model.Annotated
import model.Nullable
import renderer.DescriptorRenderer

abstract class AnnotatedType : UnwrappedType(),
    Annotated, Nullable {
    abstract fun withAttributesImpl(newAttributes: Annotations): AnnotatedType

    override fun toString(): String = buildString {
        // Each annotation becomes "[...] " with a trailing space. For example, one annotation on a
        // nullable constructor with one argument renders as "[ann] Ctor<Arg>?".
        for (annotation in annotations) {
            append("[").append(
                DescriptorRenderer.COMPACT.renderAnnotation(annotation, null),
            ).append("] ")
        }
        append(constructor)
        // With no arguments no brackets are written, so the output never contains an empty "<>".
        if (arguments.isNotEmpty()) {
            arguments.joinTo(
                this,
                ", ",
                "<",
                ">",
            )
        }
        if (isMarkedNullable) append("?")
    }

    override fun withNullability(nullable: Boolean): UnwrappedType =
        withNullabilityImpl(nullable)

    override fun withAttributes(newAttributes: Annotations): UnwrappedType =
        withAttributesImpl(newAttributes)

    abstract fun withNullabilityImpl(nullable: Boolean): AnnotatedType
}
