/*
 * Wraps a map of extra values with value equality: two Extras are equal when their maps are equal,
 * and the hash comes from the map. EMPTY holds an empty map that has been passed through
 * MapUtils.toImmutable.
 */
package app.image

import java.util.LinkedHashMap

import app.util2.MapUtils

/** Wrapper around a map of extra values. */
class Extras(
    @JvmField val data: Map<Any?, Any?>,
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Extras) {
            return false
        }
        if (data != other.data) {
            return false
        }
        return true
    }

    override fun hashCode(): Int = data.hashCode()

    override fun toString(): String = "Extras(data=$data)"

    companion object {
        @JvmField
        val EMPTY = Extras(MapUtils.toImmutable(LinkedHashMap<Any?, Any?>()))
    }
}
