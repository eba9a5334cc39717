package com.belnovo.brilatec.viewmodels.player

import android.app.Activity
import android.util.Log
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.Density
import app.importing.ItemsService
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.DataStoreProvider
import app.paragraph.ImageParagraph
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Item
import java.io.File
import com.belnovo.brilatec.NoPlayerSheet
import com.belnovo.brilatec.data.model.ContentItem
import kotlinx.coroutines.CoroutineScope
import ui.helpers.DeviceSizeClass
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.data.dao.ChapterExistenceDao
import app.data.dao.RowExistenceDao
import app.document.PlayerDocument
import app.paragraph.CommentSheetData
import com.belnovo.brilatec.SheetType
import app.document.BookmarkToggleAction
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The player screen's view model: the [document] it reads, and what the screen shows over it.
 */
class PlayerViewModel @Inject constructor(
    val document: PlayerDocument,
    val bookmarkDao: RowExistenceDao,
    val commentDao: ChapterExistenceDao,
) : ViewModel() {
    init {
        // The paragraphs read in show the notes and bookmarks kept on them.
        viewModelScope.launch {
            // Runs for each new list of paragraphs, taking the notes of the chapter being read.
            document.chunks.collect { paragraphs ->
                val chapter = document.chapter ?: return@collect
                // Notes are read for the whole item, then kept to this chapter.
                val notes = commentDao.getComments(chapter.itemId).filter { it.chapterId == chapter.uuid }
                paragraphs.forEach { paragraph ->
                    if (paragraph is CommentSheetData) {
                        // A paragraph without a note gets null, clearing a note shown before.
                        paragraph.comment.value = notes.firstOrNull { it.paragraph == paragraph.index }?.text
                    }
                }
                // Bookmarks are loaded after the notes, on the same paragraphs.
                document.loadBookmark()
            }
        }
    }

    /** Whether the text is shown full screen, without the player's bars. */
    val fullScreen = mutableStateOf(false)

    /** The image shown over the player, or null when none is. */
    val fullScreenImage = mutableStateOf<ImageParagraph?>(null)

    /** Leaves full screen: the player's bars show again. */
    fun closeFullScreen() {
        fullScreen.value = false
    }

    /** Shows [image] over the player. */
    fun openImageFullScreen(image: ImageParagraph) {
        fullScreenImage.value = image
    }

    fun closeFullScreenImage() {
        fullScreenImage.value = null
    }

    /** The item that [bindSpeechController] read in last. */
    private var boundItem: String? = null

    /** Reads the current item in, as the screen shows it, and with "play automatically" on reads it at once. */
    suspend fun bindSpeechController(activity: Activity?, content: State<ContentItem?>) {
        // Nothing happens without an activity or an item.
        if (activity == null || content.value == null) return
        // Prepared on every call, even for the item bound last.
        document.prepare()
        // A screen built again (as on rotation) shows the same item: it isn't started again.
        if (content.value?.uuid == boundItem) return
        boundItem = content.value?.uuid
        // Unset, "play automatically" counts as on.
        if (AppPrefs.readBooleanPref(PreferenceKeys.autoPlay, true, DataStoreProvider.getDataStore(activity))) document.play()
    }

    /** Shows the title of each item the player moves on to, after the first. */
    suspend fun swipeSwitch(scope: CoroutineScope, snackbarHostState: SnackbarHostState) {
        // Starts from the item shown, so its own title isn't shown.
        var shown = document.currentItem.value?.uuid
        document.currentItem.collect { item ->
            if (item != null && item.uuid != shown) {
                shown = item.uuid
                scope.launch { snackbarHostState.showSnackbar(item.title) }
            }
        }
    }

    /** Scrolls the list to the paragraph being read. */
    suspend fun scrollToCurrentParagraph(deviceSize: DeviceSizeClass, listState: LazyListState, density: Density) {
        val para = document.readingPosition.value.para
        // An index beyond the list's items is not scrolled to.
        if (para < listState.layoutInfo.totalItemsCount) listState.scrollToItem(para)
    }

    /** The space bar plays or pauses. */
    fun handlePreviewKeyEvent(scope: CoroutineScope, event: KeyEvent): Boolean {
        // Other keys go on to the next handlers.
        if (event.key != Key.Spacebar) return false
        // Both the press and the release of the space bar are taken; only the release toggles,
        // once per press.
        if (event.type == KeyEventType.KeyUp) scope.launch { togglePlayPause() }
        return true
    }

    /** Pauses while reading, else reads on from where the item stands. */
    suspend fun togglePlayPause() {
        if (document.isPlaying.value) document.pause(true) else document.play()
    }

    fun requestPlayOrPauseToggle() {
        viewModelScope.launch { togglePlayPause() }
    }

    /** Switches between the standard and the high speed; the sentence read goes on at the new one. */
    fun onForwardHighSpeed() {
        document.highSpeed.value = !document.highSpeed.value
        // Speech restarts so the new speed applies at once.
        viewModelScope.launch { document.restartSpeech() }
    }

    /** Stops the sleep timer's countdown. */
    fun cancelSleepTimer() {
        document.timer?.removeCallbacksAndMessages(null)
        // Zero shows that no sleep timer runs.
        document.playback.secondsLeft.value = 0
    }

    /** Reads on from the start of paragraph [index], as a long press on it asks. */
    fun selectCurrentParagraph(index: Int) {
        viewModelScope.launch { document.goToParagraph(index) }
    }

    /** The service the player's menu renames, stars and deletes the item with. */
    val itemService: ItemsService get() = document.itemsService

    /** Opens the original of [item]: a PDF or scan shows in the player's PDF sheet. */
    fun openOriginal(item: Item) {
        val article = item as? ArticleItem
        // Other types, and items that aren't articles, give only haptic feedback.
        if (article != null && (article.type == "pdf" || article.type == "scan")) {
            document.bottomSheet.value = SheetType.Pdf(true)
        } else {
            Common.performHapticFeedback(document.context)
        }
    }

    /** The PDF kept with the current item, as the PDF sheet shows it. */
    fun getDocument(): File? = document.currentItem.value?.let { Common.getOriginalFile(document.context, it.uuid, "pdf") }

    /** Stops reading and lets the current item go. */
    suspend fun closeDocument() {
        document.close()
    }

    fun openPlayerMenu() {
        document.bottomSheet.value = SheetType.More
    }

    /** Hides the sheet, then takes it away, unless another sheet was opened in its place. */
    @OptIn(ExperimentalMaterial3Api::class)
    fun closeBottomSheet(scope: CoroutineScope, sheetState: SheetState) {
        val closing = document.bottomSheet.value
        // Runs when hiding ends, even if it was cancelled; a sheet opened meanwhile stays.
        scope.launch { sheetState.hide() }.invokeOnCompletion {
            if (document.bottomSheet.value == closing) document.bottomSheet.value = NoPlayerSheet
        }
    }

    /** Opens the note sheet of [paragraph] of the current item. */
    fun startCommenting(paragraph: CommentSheetData) {
        val item = document.currentItem.value ?: return
        // A paragraph without an index can't take a note.
        val position = paragraph.index ?: return
        document.bottomSheet.value = SheetType.Comment(item.uuid, position)
    }

    /**
     * Bookmarks [paragraph] of the chapter being read, or removes its bookmark when it shows one
     * (through [BookmarkToggleAction]); the paragraph shows the new state.
     */
    fun toggleBookmark(paragraph: CommentSheetData) {
        val item = document.currentItem.value as? ArticleItem ?: return
        val chapter = document.chapter ?: return
        if (paragraph.index == null) return
        viewModelScope.launch {
            try {
                // The state is read before the action, and flipped only when the action doesn't
                // throw.
                val bookmarked = paragraph.isBookmarked.value
                BookmarkToggleAction(this@PlayerViewModel, chapter.uuid, paragraph, bookmarked, item)()
                paragraph.isBookmarked.value = !bookmarked
            } catch (e: Exception) {
                // On failure the paragraph keeps showing its old state.
                Log.e("PlayerViewModel", "Bookmark", e)
            }
        }
    }

    /** [text] cut to its first [length] characters. */
    fun truncateString(text: String, length: Int): String = text.take(length)
}
