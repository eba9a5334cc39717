package com.belnovo.brilatec.viewmodels.player

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.dao.RowExistenceDao
import app.document.PlayerDocument
import app.paragraph.CommentSheetData
import com.belnovo.brilatec.SheetType
import com.belnovo.brilatec.data.model.Bookmark
import java.time.LocalDateTime
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The player screen's view model: the [document] it reads, and what the screen shows over it.
 */
class PlayerViewModel @Inject constructor(
    val document: PlayerDocument,
    val bookmarkDao: RowExistenceDao,
) : ViewModel() {

    /** Whether the text is shown full screen, without the player's bars. */
    val fullScreen = mutableStateOf(false)

    /** Opens the note sheet of [paragraph] of the current item. */
    fun startCommenting(paragraph: CommentSheetData) {
        val item = document.currentItem.value ?: return
        val position = paragraph.index ?: return
        document.bottomSheet.value = SheetType.Comment(item.uuid, position)
    }

    /**
     * Bookmarks [paragraph] of the chapter being read, or removes its bookmark when it has one;
     * the paragraph shows the new state.
     */
    fun toggleBookmark(paragraph: CommentSheetData) {
        val item = document.currentItem.value ?: return
        val chapter = document.chapter ?: return
        val position = paragraph.index ?: return
        viewModelScope.launch {
            try {
                val bookmark = bookmarkDao.getBookmarks(item.uuid)
                    .firstOrNull { it.chapterId == chapter.uuid && it.paragraph == position }
                if (bookmark != null) {
                    // updateBookmark is the DAO's delete.
                    bookmarkDao.updateBookmark(bookmark)
                    paragraph.isBookmarked.value = false
                } else {
                    bookmarkDao.insertBookmark(
                        Bookmark(
                            uuid = UUID.randomUUID().toString(),
                            date = LocalDateTime.now(),
                            paragraph = position,
                            text = paragraph.text.take(100),
                            itemId = item.uuid,
                            chapterId = chapter.uuid,
                            chapter = chapter.index,
                        )
                    )
                    paragraph.isBookmarked.value = true
                }
            } catch (e: Exception) {
                Log.e("PlayerViewModel", "Bookmark", e)
            }
        }
    }
}
