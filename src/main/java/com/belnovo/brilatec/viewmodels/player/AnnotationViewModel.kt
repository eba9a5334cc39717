package com.belnovo.brilatec.viewmodels.player

import app.data.dao.ChapterCountDao
import app.data.dao.ChapterExistenceDao
import app.data.dao.RowExistenceDao
import app.document.PlayerDocument
import app.document.SearchableViewModel
import com.belnovo.brilatec.data.model.Annotation
import com.belnovo.brilatec.data.model.Bookmark
import com.belnovo.brilatec.data.model.Comment
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map

/** The order of the annotations list: by place in the text, or newest first. */
enum class AnnotationSort { TEXT, DATE }

/** Which annotations the list shows. */
enum class AnnotationFilter { BOTH, BOOKMARKS, COMMENTS }

/**
 * The navigation panel's annotations: the bookmarks and notes of the item the player reads,
 * sorted, filtered and searched as the list's menus ask; a tap reads on from one.
 */
class AnnotationViewModel @Inject constructor(
    val document: PlayerDocument,
    private val bookmarkDao: RowExistenceDao,
    private val commentDao: ChapterExistenceDao,
    private val chapterDao: ChapterCountDao,
) : SearchableViewModel() {

    private val _sortOrder = MutableStateFlow(AnnotationSort.TEXT)
    val sortOrder: StateFlow<AnnotationSort> = _sortOrder
    private val _source = MutableStateFlow(AnnotationFilter.BOTH)
    val source: StateFlow<AnnotationFilter> = _source

    /**
     * Changed only by search(), not as each letter is typed.
     */
    private val query = MutableStateFlow("")

    /** Read from the store each time the list collects it, so that it shows the latest. */
    private val annotations = document.currentItem.map { item ->
        if (item == null) emptyList<Annotation>() else bookmarkDao.getBookmarks(item.uuid) + commentDao.getComments(item.uuid)
    }

    /**
     * An empty query matches every annotation, as every text contains "".
     */
    val filteredAnnotation = combine(annotations, _sortOrder, _source, query) { all, sort, source, query ->
        all.filter {
            when (source) {
                AnnotationFilter.BOTH -> true
                AnnotationFilter.BOOKMARKS -> it is Bookmark
                AnnotationFilter.COMMENTS -> it is Comment
            } && it.text.contains(query, ignoreCase = true)
        }.let { list ->
            if (sort == AnnotationSort.DATE) list.sortedByDescending { it.date }
            else list.sortedWith(compareBy({ it.chapter }, { it.paragraph }))
        }
    }

    fun setSortText() { _sortOrder.value = AnnotationSort.TEXT }
    fun setSortDate() { _sortOrder.value = AnnotationSort.DATE }
    fun setFilterBoth() { _source.value = AnnotationFilter.BOTH }
    fun setFilterBookmarks() { _source.value = AnnotationFilter.BOOKMARKS }
    fun setFilterComments() { _source.value = AnnotationFilter.COMMENTS }

    override fun search() {
        query.value = searchText.value
    }

    /** Reads on from the paragraph of [annotation], in its chapter. */
    suspend fun goTo(annotation: Annotation) {
        val item = document.currentItem.value ?: return
        // The chapter is opened only when it differs from the one being read, so the position
        // isn't reset first.
        if (document.chapter?.uuid != annotation.chapterId) {
            // An annotation whose chapter isn't among the item's chapters is ignored.
            val chapter = chapterDao.getChapters(item.uuid).firstOrNull { it.uuid == annotation.chapterId } ?: return
            document.openChapter(chapter)
        }
        document.goToParagraph(annotation.paragraph)
    }
}
