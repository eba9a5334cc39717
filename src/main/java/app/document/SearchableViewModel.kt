package app.document

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel

/**
 * A view model of a navigation panel list whose top bar can turn into a search field: the list
 * shows what [searchText] finds once [search] runs.
 */
abstract class SearchableViewModel : ViewModel() {
    val isInSearchMode = mutableStateOf(false)
    val searchText = mutableStateOf("")

    fun openSearch() {
        isInSearchMode.value = true
    }

    /** Leaves search mode: the whole list shows again. */
    fun closeSearch() {
        isInSearchMode.value = false
        // Clearing goes through setSearchText, so search runs once more and the full list comes
        // back.
        setSearchText("")
    }

    fun setSearchText(text: String) {
        searchText.value = text
        // Every change of text refilters at once, with no debounce.
        search()
    }

    /** Filters the list by [searchText]. */
    abstract fun search()
}
