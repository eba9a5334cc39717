/*
 * Gives a function descriptor's arity as its count of value parameters.
 */
package app.util2

import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor

fun FunctionDescriptor.getArity(): Int = valueParameters.size
