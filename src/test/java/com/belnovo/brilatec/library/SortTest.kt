package com.belnovo.brilatec.library

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SortTest : LibraryUi() {
    /** The sort sheet orders the list; the choice is kept for the library and, apart, for a folder. */
    @Test
    fun sortStoredPerSectionAndFolder() {
        // The library's stored sort is removed so the test starts from the default, whatever an
        // earlier test left.
        prefs { it.remove(intPreferencesKey("sortTypeARCHIVE")); it.remove(booleanPreferencesKey("sortAscendingARCHIVE")) }
        val reading = folder("Reading")
        article("Bb"); article("Ccc"); article("A")
        // At 100 characters a letter, "Long one" is 800 long and "Short" 500.
        article("Short", reading); article("Long one", reading)
        onTab("Library") {
            waitFor("Ccc")
            tapIcon("More"); tap("Sort by"); tap("Name"); tap("Ascending")
            waitUntil { rows("A", "Bb", "Ccc") == listOf("A", "Bb", "Ccc") }
            tapIcon("More"); tap("Sort by"); tap("Descending")
            waitUntil { rows("A", "Bb", "Ccc") == listOf("Ccc", "Bb", "A") }
            tap("Reading")
            tapIcon("More"); tap("Sort by"); tap("Length")
            waitUntil { rows("Long one", "Short") == listOf("Long one", "Short") }
        }
        // Started again, the library and the folder keep their own orders.
        onTab("Library") {
            waitUntil { rows("A", "Bb", "Ccc") == listOf("Ccc", "Bb", "A") }
            tap("Reading")
            waitUntil { rows("Long one", "Short") == listOf("Long one", "Short") }
        }
    }
}
