package com.belnovo.brilatec.viewmodels.player

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.ItemsUpdateJob
import app.data.dao.ChapterExistenceDao
import app.document.PlayerDocument
import app.image.saveComment
import app.paragraph.CommentSheetData
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The note sheet's view model: the paragraph's text and its note as they are edited, saved to the
 * paragraph of the [document]'s chapter through the comment DAO.
 */
class CommentViewModel @Inject constructor(
    val document: PlayerDocument,
    val commentDao: ChapterExistenceDao,
) : ViewModel() {
    private val textState = mutableStateOf(TextFieldValue())
    private val commentTextState = mutableStateOf(TextFieldValue())

    /** The paragraph's text as edited. */
    var text: TextFieldValue
        /**
         * The property's setter would otherwise take the JVM name setText and clash with setText
         * below; the same holds for commentText.
         */
        @JvmName("text") get() = textState.value
        @JvmName("text") set(value) { textState.value = value }

    /** The note as edited. */
    var commentText: TextFieldValue
        @JvmName("commentText") get() = commentTextState.value
        @JvmName("commentText") set(value) { commentTextState.value = value }

    /** True while the note's editor shows below the text. */
    var showComment by mutableStateOf(false)

    private var saveJob: Job? = null

    val itemService get() = document.itemsService
    val articleItemDao get() = itemService.articleDao
    val chapterDao get() = itemService.chapterRepo

    fun setText(value: TextFieldValue) {
        text = value
    }

    fun setCommentText(value: TextFieldValue) {
        commentText = value
    }

    /** Saves the note and the text of [paragraph] as edited. */
    fun saveChanges(paragraph: CommentSheetData) {
        // Kept so that clear() can wait for it; only the last save started is kept.
        saveJob = viewModelScope.launch { saveComment(paragraph, this@CommentViewModel) }
    }

    /**
     * Once a save started is done ([afterSave]), empties the editors for the next paragraph. Not
     * the view model's own clear(), which ends it.
     */
    suspend fun clear(afterSave: Boolean = true) {
        // Waits for the save, so the editors aren't emptied while it still reads them.
        if (afterSave) saveJob?.join()
        text = TextFieldValue()
        commentText = TextFieldValue()
        showComment = false
    }

    /**
     * Puts [paragraph] as edited in the document and keeps the chapter's text with it, in the
     * marks the player reads.
     */
    suspend fun updateTextualFile(paragraph: CommentSheetData) {
        // A new paragraph with the edited text; its other fields are taken from the old one.
        val edited = with(paragraph) { CommentSheetData(this@CommentViewModel.text.text, index, page, isBookmarked, comment, isTitle, isListItem) }
        // Matched by identity, so only this very paragraph is replaced; setting a new list lets
        // its observers see the change.
        document.chunks.value = document.chunks.value.map { if (it === paragraph) edited else it }
        ItemsUpdateJob().updateComment(this, paragraph)
    }
}
