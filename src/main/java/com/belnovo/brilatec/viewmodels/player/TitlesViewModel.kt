package com.belnovo.brilatec.viewmodels.player

import androidx.compose.runtime.mutableStateOf
import app.document.PlayerDocument
import app.document.SearchableViewModel
import app.paragraph.TextChunker
import javax.inject.Inject

/**
 * The navigation panel's titles: the headings of the chapter the player reads, the paragraphs
 * that follow the heading mark "<h/>" of the stored text; a tap reads on from one.
 */
class TitlesViewModel @Inject constructor(
    val document: PlayerDocument,
) : SearchableViewModel() {
    private var titles: List<TextChunker> = emptyList()
    val filteredTitles = mutableStateOf<List<TextChunker>>(emptyList())

    /** Reads the titles out of the document's paragraphs. */
    fun updateItems() {
        val chunks = document.chunks.value
        titles = chunks.filterIndexed { index, _ -> index > 0 && chunks[index - 1].text == "<h/>" }
        search()
    }

    override fun search() {
        filteredTitles.value = titles.filter { it.text.orEmpty().contains(searchText.value, ignoreCase = true) }
    }
}
