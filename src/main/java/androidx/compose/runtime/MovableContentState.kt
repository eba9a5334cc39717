/*
 * Extracts movable-content states for references whose anchors lie in this state's own slot table,
 * returning them in a map keyed by reference. References with foreign anchors are filtered out,
 * and the rest are sorted by anchor index. One slot-table writer then walks forward through them,
 * opening each reference's parent group before extracting at the reference's group. Every open
 * group is closed at the end, so the forward-only walk depends on the sorted order.
 */
package androidx.compose.runtime

import androidx.collection.MutableObjectList
import androidx.collection.MutableScatterMap
import androidx.collection.ObjectList
import androidx.collection.ScatterMap
import androidx.collection.emptyScatterMap
import androidx.compose.runtime.collection.sortedBy

internal class MovableContentState(
    internal val slotTable: SlotTable
) {
    /**
     * Extracts the states of the [references] whose anchors are owned by this state's slot table.
     */
    internal fun extractNestedStates(
        applier: Applier<*>,
        references: ObjectList<MovableContentStateReference>
    ): ScatterMap<MovableContentStateReference, Any> {
        // The caller's list is reused as-is, and a filtered copy is built only when at least one
        // anchor belongs to another table.
        var nestedReferences = references

        if (nestedReferences.any { !slotTable.ownsAnchor(it.anchor) }) {
            nestedReferences = MutableObjectList<MovableContentStateReference>().apply {
                nestedReferences.forEach {
                    if (slotTable.ownsAnchor(it.anchor)) {
                        add(it)
                    }
                }
            }
        }

        // Order the references by the location of their anchor in the slot table so they are
        // moved in the order they appear in the source slot table.
        val sorted = nestedReferences.sortedBy { reference ->
            slotTable.anchorIndex(reference.anchor)
        }

        // When nothing remains after filtering, no write session is opened at all.
        if (sorted.isEmpty()) return emptyScatterMap()

        val map = MutableScatterMap<MovableContentStateReference, Any>()
        slotTable.write { writer ->
            fun closeToGroupContaining(group: Int) {
                // This ends each open group whose end is at or before the target, stopping at the
                // root (parent -1). For example, an open group ending at 10 is closed for target
                // 12.
                while (writer.parent >= 0 && writer.currentGroupEnd <= group)
                    writer.skipToGroupEnd().also { writer.endGroup() }
            }

            fun openParent(group: Int) {
                closeToGroupContaining(group)
                // The target is entered when it lies before the next sibling, meaning it is inside
                // the current group; otherwise the whole sibling is skipped.
                while (writer.currentGroup != group && !writer.isGroupEnd) {
                    if (group < writer.nextGroup) writer.startGroup()
                    else writer.skipGroup()
                }
                // Reaching the parent's end without landing on the target means the table does not
                // nest as the anchors imply.
                if (writer.currentGroup != group) composeImmediateRuntimeError("Unexpected slot table structure")
                writer.startGroup()
            }

            sorted.forEach { reference ->
                val anchorIndex = writer.anchorIndex(reference.anchor)
                val parent = writer.parent(anchorIndex)

                // Ensure the group at parent is open in the writer.
                closeToGroupContaining(parent)
                openParent(parent)
                // After the parent opens, the writer sits at its first child. With the anchor at 7
                // and the current group at 5, this advances by 2.
                writer.advanceBy(anchorIndex - writer.currentGroup)

                map[reference] = extractMovableContentAtCurrent(
                    composition = reference.composition,
                    reference = reference,
                    writer = writer,
                    applier = applier
                )
            }
            // Passing Int.MAX_VALUE closes every group up to the root, so the writer is balanced
            // before the write ends.
            closeToGroupContaining(Int.MAX_VALUE)
        }
        return map
    }
}
