/*
 * Holds a fixed list of q0_2 entries, which getType reads by index. Its overrides treat the whole
 * list as a single point at time 0: o reports one point, b and d locate it, and h returns the list
 * for any time at or after it. A table built from a w0_2 first goes through typeList, which may
 * rebuild the entries from a given position on.
 */
package proto.types

import bg.j0_2
import i3.d_2
import s1.a_2
import vf.q0_2
import vf.w0_2
import java.util.ArrayList
import java.util.Collections

class ProtoTypeTable(list: List<*>) : d_2 {
    @JvmField
    val items: List<*> = list

    /**
     * Collections.unmodifiableList gives a read-only view, so items cannot be changed through it,
     * but later changes to the passed ArrayList still show.
     */
    constructor(list: ArrayList<*>) : this(Collections.unmodifiableList(list))

    constructor(typeTable: w0_2) : this(typeList(typeTable))

    fun getType(index: Int): q0_2 {
        // Throws IndexOutOfBoundsException outside 0 until items.size, and ClassCastException if
        // the entry is not a q0_2.
        return items[index] as q0_2
    }

    override fun b(time: Long): Int {
        // Returns 0, the index of the single point, for any negative time, and -1 from time 0 on
        // because nothing follows it. For example, b(-5) is 0 and b(0) is -1.
        return if (time < 0L) 0 else -1
    }

    override fun d(index: Int): Long {
        // Only index 0 exists, so the argument is checked against it before the fixed time 0 is
        // returned.
        a_2.c(index == 0)
        return 0L
    }

    override fun h(time: Long): List<*> {
        // At time 0 or later every entry applies; before that the list is empty.
        return if (time >= 0L) items else Collections.emptyList<Any?>()
    }

    override fun o(): Int {
        return 1
    }

    companion object {
        /**
         * Returns the types of [typeTable]. When bit 0 of its flags is set, every type from
         * index `o` on is rebuilt with flag bit 2 and its `q` flag set.
         */
        private fun typeList(typeTable: w0_2): List<q0_2> {
            @Suppress("UNCHECKED_CAST")
            val list = typeTable.n as List<q0_2>
            if ((typeTable.m and 1) != 1) {
                return list
            }

            // For example, with o = 3 and five entries, positions 0 to 2 are kept as they are and
            // positions 3 and 4 are rebuilt.
            val firstFlagged = typeTable.o
            val result = ArrayList<q0_2>(list.size)
            var index = 0
            for (typeProto in list) {
                val position = index
                index++

                val type: q0_2
                if (position >= firstFlagged) {
                    val protoBuilder = q0_2.o(typeProto)
                    protoBuilder.o = protoBuilder.o or 2
                    protoBuilder.q = true
                    type = protoBuilder.e()
                    // A rebuilt entry that fails isInitialized stops the whole list with j0_2.
                    if (!type.isInitialized()) {
                        throw j0_2()
                    }
                } else {
                    type = typeProto
                }

                result.add(type)
            }

            return result
        }
    }
}
