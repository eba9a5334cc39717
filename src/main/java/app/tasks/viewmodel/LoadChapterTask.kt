/*
 * Loads the editor's current article and its first chapter, then schedules the title and
 * chapter-text updates on the view model's scope. It returns null when there is no item id or no
 * chapter, and Unit otherwise, even when parsing fails.
 */
package app.tasks.viewmodel

import com.belnovo.brilatec.ui.views.mainview.EditorViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class LoadChapterTask(
    private val editorModel: EditorViewModel
) {
    suspend fun run(): Unit? {
        val itemId = editorModel.itemId ?: return null
        val currentAppItem = editorModel.articleItemDao.loadArticle(itemId)

        // The title update is scheduled before the chapter lookup, so it still runs when the item
        // has no chapters.
        editorModel.viewModelScope.launch {
            ViewModelTask.SetCurrentAppItem(editorModel, currentAppItem).invoke()
        }

        val chapter = editorModel.chapterDao.getChapters(itemId)
            .firstOrNull() ?: return null

        if (currentAppItem == null) return Unit

        editorModel.setChapterId(chapter.uuid)

        try {
            val chunks = editorModel.itemService.parseChapterFile(currentAppItem, chapter.uuid)
            editorModel.viewModelScope.launch {
                ViewModelTask.SetCurrentChapter(editorModel, chunks).invoke()
            }
        } catch (e: Exception) {
            println(e.message)
        }

        return Unit
    }
}
