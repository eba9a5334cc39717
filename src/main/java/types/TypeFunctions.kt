/*
 * Callable picked by `kind`: 0 renders a KotlinType with toString; any other value reports whether
 * a ClassId differs from ANY.
 */
package types

import builtins.StandardClassIds
import names.ClassId

class TypeFunctions(
    val kind: Int,
) : (Any?) -> Any? {
    companion object {
        @JvmField
        val TO_STRING = TypeFunctions(0)
    }

    override operator fun invoke(p1: Any?): Any? = when (kind) {
        0 -> (p1 as KotlinType).toString()

        else -> (p1 as ClassId) != StandardClassIds.ANY
    }
}
