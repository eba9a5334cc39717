package com.belnovo.brilatec.viewmodels.player

import androidx.compose.runtime.mutableStateOf
import app.document.PlayerDocument
import app.document.SearchableViewModel
import app.paragraph.TextChunker
import javax.inject.Inject

/**
 * The navigation panel's titles: the headings of the chapter the player reads; a tap reads on
 * from one.
 */
class TitlesViewModel @Inject constructor(
    val document: PlayerDocument,
) : SearchableViewModel() {
    private var titles: List<TextChunker> = emptyList()
    val filteredTitles = mutableStateOf<List<TextChunker>>(emptyList())

    /** Reads the titles out of the document's paragraphs (a suspend function: UpdateItemsContinuation is its frame). */
    suspend fun updateItems() {
        // Only chunks that are headings at the time of the call are kept; later changes to the
        // document's chunks show up only after another call.
        titles = document.chunks.value.filter { it.isHeading() }
        // Re-applies the current search so the shown list follows the new titles.
        search()
    }

    override fun search() {
        // An empty search text matches every title, and a title with null text matches only an
        // empty search.
        filteredTitles.value = titles.filter { it.text.orEmpty().contains(searchText.value, ignoreCase = true) }
    }
}
