/*
 * Rewrites type substitutions so that projected type arguments whose projection disagrees with
 * their type parameter's variance become captured types. substituteArguments pairs each argument
 * of an indexed substitution with its parameter and passes each pair through projectArgument. Any
 * other substitution is wrapped in a CapturingSubstitution instead.
 */
package typing

import captured.CapturedType
import captured.CapturedTypeConstructor
import captured.CapturingSubstitution
import descriptors.TypeParameterDescriptor
import storage.LockBasedStorageManager
import types.IndexedParametersSubstitution
import types.LazyWrappedType
import types.TypeAttributes
import types.TypeProjection
import types.TypeProjectionImpl
import types.TypeSubstitution
import types.Variance

object TypeProjections {

        /**
         * Invariant projections and those without a parameter are returned unchanged. When the
         * projection kind equals the parameter's variance, the projection is rebuilt from its
         * type, deferred through a LazyWrappedType for star projections. A mismatch, such as an
         * out projection on an in parameter, is wrapped in a CapturedType instead.
         */
        fun projectArgument(
            type: TypeProjection,
            typeParameter: TypeParameterDescriptor?
        ): TypeProjection {
            if (typeParameter != null && type.projectionKind != Variance.INVARIANT) {
                return if (typeParameter.variance == type.projectionKind) {
                    // If the variance between the type parameter and the projection agree,
                    // Then we can pass it down as is.
                    if (type.isStarProjection) {
                        TypeProjectionImpl(
                            LazyWrappedType(
                                LockBasedStorageManager.NO_LOCKS
                            ) { type.type }
                        )
                    } else {
                        TypeProjectionImpl(type.type)
                    }
                } else {
                    // Otherwise the projection is replaced by a captured type.
                    TypeProjectionImpl(
                        CapturedType(
                            type,
                            CapturedTypeConstructor(type),
                            false,
                            TypeAttributes.Empty
                        )
                    )
                }
            }
            return type
        }

        /**
         * zip pairs arguments with parameters by index and stops at the shorter of the two lists.
         */
        fun substituteArguments(
            typeInstance: TypeSubstitution
        ): TypeSubstitution {
            return if (typeInstance is IndexedParametersSubstitution) {
                val typeParameters = typeInstance.typeParameters
                val argumentList = typeInstance.typeArguments.zip(
                    typeParameters
                ).map {
                    projectArgument(it.first, it.second)
                }.toTypedArray()
                IndexedParametersSubstitution(typeParameters, argumentList, true)
            } else {
                // Any other substitution is wrapped so that it captures its arguments.
                CapturingSubstitution(
                    typeInstance,
                    0
                )
            }
        }
    }
