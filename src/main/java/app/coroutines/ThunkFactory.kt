package app.coroutines

import kotlinx.coroutines.flow.Flow
import ue.g0
import ue.l0_2
import ue.m0_2
import ue.r0_2
import ue.r1_2
import ue.t0_2

/**
 * Wraps a target and a kind so the value is built lazily on invoke; the target must match the cast
 * for that kind.
 */
class ThunkFactory(private val target: Any?, private val kind: Int) : () -> Any? {
    // The kind selects which value is built from the target
    override fun invoke(): Any? = when (kind) {
        0 -> arrayOfNulls<Any?>((target as Array<Flow<*>>).size)
        1 -> r1_2.a((target as g0).h())
        2 -> l0_2(target as m0_2)
        else -> r0_2(target as t0_2)
    }
}
