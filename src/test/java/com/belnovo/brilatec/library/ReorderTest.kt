package com.belnovo.brilatec.library

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReorderTest : LibraryUi() {
    /** Opens "now speaking" with A1, B2 and C3 in the manual order, which starts from the order shown, and runs [steps]. */
    private fun inManualOrder(steps: () -> Unit) {
        // With the list stored as sorted by name ascending, it opens as A1, B2, C3, and the manual
        // order starts from that.
        prefs { it[intPreferencesKey("sortTypeARTICLES")] = 1; it[booleanPreferencesKey("sortAscendingARTICLES")] = true }
        listOf("A1", "B2", "C3").forEach { article(it, archived = false) }
        onTab("Now speaking") {
            waitUntil { rows("A1", "B2", "C3") == listOf("A1", "B2", "C3") }
            // Back closes the sort sheet.
            tapIcon("More"); tap("Sort by"); tap("Manual"); back()
            steps()
        }
    }

    /** Manual order starts from the order shown; move up and move down swap with the neighbour. */
    @Test
    fun moveUpAndDown() = inManualOrder {
        select("C3"); tapIcon("Move up")
        waitUntil { rows("A1", "B2", "C3") == listOf("A1", "C3", "B2") }
        tapIcon("Move down")
        waitUntil { rows("A1", "B2", "C3") == listOf("A1", "B2", "C3") }
    }

    /** Two neighbours selected together move down together, past the item below them. */
    @Test
    fun twoNeighboursMoveDown() = inManualOrder {
        // While a row is selected, a tap on another row adds it to the selection.
        select("A1"); tap("B2"); tapIcon("Move down")
        waitUntil { rows("A1", "B2", "C3") == listOf("C3", "A1", "B2") }
    }
}
