/*
 * Substitutes type-parameter types by position: the parameter's index selects the matching
 * projection in `arguments`. Any key that is not a type parameter maps to null, meaning no
 * replacement.
 */
package types

import descriptors.TypeParameterDescriptor

class ParameterSubstitution(
    val parameters: Array<TypeParameterDescriptor>,
    val arguments: Array<TypeProjection>,
    val allowsNulls: Boolean,
) : TypeSubstitution() {
    override fun isMarkedNullable(): Boolean = allowsNulls

    override fun getReplacement(key: KotlinType): TypeProjection? = when (val descriptor = key.constructor.declarationDescriptor) {
        is TypeParameterDescriptor -> {
            when {
                // The bounds check and the constructor equality together reject another
                // declaration's parameter that merely shares the same index.
                descriptor.index < parameters.size &&
                        (parameters[descriptor.index].typeConstructor == descriptor.typeConstructor) -> arguments[descriptor.index]

                else -> null
            }
        }

        else -> null
    }

    override fun isEmpty(): Boolean = arguments.isEmpty()
}
