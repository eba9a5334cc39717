package com.belnovo.brilatec.viewmodels.player

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.data.dao.ChapterCountDao
import app.document.PlayerDocument
import com.belnovo.brilatec.data.model.Chapter
import javax.inject.Inject

/** The navigation panel's chapters: those of the item the player reads; a tap reads one. */
class ChaptersViewModel @Inject constructor(
    val document: PlayerDocument,
    private val chapterDao: ChapterCountDao,
) : ViewModel() {
    val chapters = mutableStateOf<List<Chapter>>(emptyList())

    suspend fun loadChapters() {
        val item = document.currentItem.value
        // Sorted by index, so the order doesn't depend on the store's; no item gives an empty
        // list.
        chapters.value = if (item == null) emptyList() else chapterDao.getChapters(item.uuid).sortedBy { it.index }
    }

    /** Reads [chapter] from its start. */
    suspend fun openChapter(chapter: Chapter) {
        document.openChapter(chapter)
        // Called after the chapter is open, so paragraph 0 is that chapter's first.
        document.goToParagraph(0)
    }
}
