package com.belnovo.brilatec.viewmodels.player

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.dao.ChapterCountDao
import app.document.PlayerDocument
import app.document.SearchResult
import app.importing.ItemsService
import app.paragraph.TextChunker
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.data.model.ContentItem
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The find sheet: the paragraphs of the item the player reads that hold the search phrase, in the
 * chapter being read or in all of them; a tap reads on from one.
 */
class FindViewModel @Inject constructor(
    private val playerDocument: PlayerDocument,
    val chapterDao: ChapterCountDao,
    val itemService: ItemsService,
) : ViewModel() {
    /** The item the player reads. */
    val document = playerDocument.currentItem

    val searchPhrase = mutableStateOf("")
    val hasChapters = mutableStateOf(false)
    /** Whether all chapters are searched, or only the one being read. */
    val searchAcrossChapters = mutableStateOf(true)
    val results = mutableStateOf<List<SearchResult>>(emptyList())

    /** The paragraphs of each chapter of the item, once read. */
    var allParas: Map<Chapter, List<TextChunker>> = emptyMap()
    private var searchJob: Job? = null

    init {
        // snapshotFlow gives the current value first, so a search runs at start and again on each
        // toggle.
        viewModelScope.launch { snapshotFlow { searchAcrossChapters.value }.collect { performSearch() } }
    }

    /** Reads the paragraphs of every chapter of [item]. */
    suspend fun getListen(item: ContentItem?) {
        val article = item as? ArticleItem
        val chapters = if (article == null) emptyList() else chapterDao.getChapters(article.uuid).sortedBy { it.index }
        // One chapter counts as none: the choice of chapters only matters with two or more.
        hasChapters.value = chapters.size > 1
        // The list of chapters is empty when the item isn't an article, so the !! isn't reached
        // then.
        allParas = chapters.associateWith { itemService.parseChapterFile(article!!, it.uuid) }
        performSearch()
    }

    fun changeSearchText(text: String) {
        searchPhrase.value = text
        // A search started before and not yet run is dropped.
        searchJob?.cancel()
        searchJob = viewModelScope.launch { performSearch() }
    }

    fun clearSearchText() = changeSearchText("")

    fun performSearch() {
        // Surrounding spaces are ignored; a blank phrase clears the results.
        val phrase = searchPhrase.value.trim()
        if (phrase.isEmpty()) {
            results.value = emptyList()
            return
        }
        val current = playerDocument.chapter?.uuid
        // The sum of the lengths of the chapters before, skipped ones too: with chapters of 100
        // and 250, a hit in the second gets 100.
        var length = 0
        val found = ArrayList<SearchResult>()
        // Chapters come in index order, as associateWith keeps the order of its list.
        for ((chapter, paragraphs) in allParas) {
            if (searchAcrossChapters.value || chapter.uuid == current) {
                for (paragraph in paragraphs) {
                    val text = paragraph.text.orEmpty()
                    if (text.contains(phrase, ignoreCase = true)) {
                        // One result per paragraph, however often the phrase occurs in it.
                        found.add(SearchResult(paragraphIndex = paragraph.paragraphIndex, chapter = chapter, excerpt = text,
                            cumulativeTextLength = length, isBookmark = false, hasComment = false))
                    }
                }
            }
            length += chapter.length
        }
        results.value = found
    }

    /** Reads on from the paragraph of the result [id], in its chapter. */
    fun goToSearchResultSpot(id: String, phrase: String) {
        val result = results.value.firstOrNull { it.id == id } ?: return
        viewModelScope.launch {
            val chapter = result.chapter
            // A result without a chapter goes to the paragraph in the chapter being read.
            if (chapter != null && chapter.uuid != playerDocument.chapter?.uuid) playerDocument.openChapter(chapter)
            playerDocument.goToParagraph(result.paragraphIndex)
        }
    }
}
