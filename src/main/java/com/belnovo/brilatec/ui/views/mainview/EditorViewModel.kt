package com.belnovo.brilatec.ui.views.mainview

import android.content.Context
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.coroutines.ItemsViewState
import app.data.dao.ArticleItemDao
import app.data.dao.ChapterCountDao
import app.importer.ImportAction
import app.importing.ItemImporter
import app.importing.ItemsService
import app.importing.Text
import app.tasks.viewmodel.ResetBooleanPreference
import app.util.ContextUtils
import com.belnovo.brilatec.Common
import java.util.zip.ZipFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The editor's model: a new text for [parentFolderId], or the first chapter of the article
 * [itemId], with undo and redo. Saving imports a new text as an article, or writes the edited
 * chapter back; the editor closes once it is saved, a failure shows as the library's alert.
 */
class EditorViewModel(
    private val context: Context,
    val articleItemDao: ArticleItemDao,
    val chapterDao: ChapterCountDao,
    val itemService: ItemsService,
    private val importer: ItemImporter,
    private val itemsViewState: ItemsViewState,
) : ViewModel() {
    var itemId: String? = null
        private set
    var parentFolderId: String? = null
        private set
    private var chapterId: String? = null
    /** A new text from the private mode: read and not kept in the library. */
    var isPrivate = false

    val _title = MutableStateFlow("")
    val title: StateFlow<String> = _title

    /**
     * Renames the property's JVM setter so it does not clash with setText(TextFieldValue).
     * Assigning text directly records no undo step.
     */
    @set:JvmName("replaceText")
    var text by mutableStateOf(TextFieldValue())
    private val undoStack = ArrayList<TextFieldValue>()
    private val redoStack = ArrayList<TextFieldValue>()

    fun setParentFolderId(id: String?) {
        parentFolderId = id
    }

    fun setItemId(id: String?) {
        itemId = id
    }

    fun setChapterId(id: String) {
        chapterId = id
    }

    /** A change of the text can be undone; a change of the selection alone is not kept. */
    fun setText(value: TextFieldValue) {
        // Only a change of the characters pushes the old value. A new edit also drops the redo
        // history.
        if (value.text != text.text) {
            undoStack.add(text)
            redoStack.clear()
        }
        text = value
    }

    fun undo() {
        // With nothing to undo, the text and the redo stack stay as they are.
        val previous = undoStack.removeLastOrNull() ?: return
        redoStack.add(text)
        text = previous
    }

    fun redo() {
        val next = redoStack.removeLastOrNull() ?: return
        undoStack.add(text)
        text = next
    }

    /** Loads the edited article's title and its first chapter's text; a new text loads nothing. */
    suspend fun loadItem() {
        val id = itemId ?: return
        val item = articleItemDao.loadArticle(id) ?: return
        _title.value = item.title
        // Only the first chapter is edited. For an article without chapters, the title is loaded
        // but the text stays as it was.
        val chapter = chapterDao.getChapters(id).firstOrNull() ?: return
        setChapterId(chapter.uuid)
        val loaded = withContext(Dispatchers.IO) {
            val file = Common.getChapterZipFile(context, chapter.uuid)
            // A chapter without its zip file loads as an empty text.
            if (file.exists()) ZipFile(file).use { Common.readZipEntryText(it, "text") } else null
        }
        text = TextFieldValue(loaded ?: "")
        // Loading is not an edit, so both histories start empty.
        undoStack.clear()
        redoStack.clear()
    }

    /** Saves the text and closes the editor; [onboarding] still set is cleared by the first save. */
    fun save(context: Context, onboarding: Boolean) {
        // Looked up before launching, because the activity is finished from the coroutine once
        // saving ends.
        val activity = ContextUtils.findActivity(context)
        viewModelScope.launch {
            if (onboarding) ResetBooleanPreference(context)
            val id = itemId
            // No item id means a new text. It is imported as an article into parentFolderId, and
            // the callback closes the editor.
            if (id == null) {
                importer.handleImportFlow(
                    Text(text.text, isPrivate, parentFolderId, ImportAction.ADD_TO_ARTICLES, false, activity), itemsViewState
                ) { activity?.finish() }
                return@launch
            }
            // Without a loaded chapter, or once the article is gone, nothing is saved and the
            // editor stays open.
            val chapter = chapterId ?: return@launch
            val item = articleItemDao.loadArticle(id) ?: return@launch
            withContext(Dispatchers.IO) { itemService.saveChapterText(text.text, chapter) }
            // The chapters are read after the text is written. The edited one gets its new length
            // and is stored again.
            val chapters = chapterDao.getChapters(id)
            chapters.firstOrNull { it.uuid == chapter }?.let {
                it.length = text.text.length
                chapterDao.insertChapter(it)
            }
            // The list holds the updated chapter, so the sum includes its new length. For example,
            // chapters of 1200 and 800 characters give 2000.
            item.lengthCharacters = chapters.sumOf { it.length }
            itemService.updateItem(item)
            activity?.finish()
        }
    }
}
