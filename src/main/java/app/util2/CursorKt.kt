/*
 * Reads StringTable entries by index, either as a ClassId2 built from the qualified name and local
 * flag, or as a Name.
 */
package app.util2

import androidx.room.t0_2
import app.util.ClassId2
import app.util.Name
import app.util.StringTable

fun StringTable.getInstantColumn(index: Int): ClassId2 {
    val qualifiedName = getQualifiedName(index)
    val isLocal = isLocalName(index)
    return t0_2.b(qualifiedName, isLocal)
}

fun StringTable.getStringColumn(index: Int): Name {
    return Name.of(getString(index))
}
