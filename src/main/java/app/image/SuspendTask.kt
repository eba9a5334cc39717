package app.image

import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import android.util.Log
import androidx.media3.common.MediaItem
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Transformer
import app.intercept.TaskRunner
import app.media.CancellableListener
import app.paragraph.CommentSheetData
import app.request.RenderContext
import app.size.TaskHandle
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Chapter
import com.belnovo.brilatec.data.model.Comment
import com.belnovo.brilatec.data.model.Paragraph
import com.belnovo.brilatec.viewmodels.items.ExportAudioFilesViewModel
import com.belnovo.brilatec.viewmodels.player.CommentViewModel
import com.belnovo.brilatec.viewmodels.player.FindViewModel
import java.io.File
import java.time.LocalDateTime
import java.util.UUID
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun runTask(
    g: RenderContext,
    container: ImageLoader,
    h: TaskHandle,
    tag: IntTag,
    image: Image?
): Any? {
    // The last argument only records whether an image was passed, not the image itself.
    val j = TaskRunner(
        g,
        container.components.interceptors,
        0,
        g,
        h,
        tag,
        image != null,
    )

    return j.runTask()
}

suspend fun saveComment(
    sheet: CommentSheetData,
    vm: CommentViewModel
) {
    val lastSavedText = sheet.lastSavedText

    if (lastSavedText.value != vm.commentText.text) {
        try {
            val item = vm.document.currentItem.value as? ArticleItem
            val chapter = vm.document.currentChapter
            val paragraphIndex = sheet.paragraphIndex

            if (item != null && chapter != null && paragraphIndex != null) {
                val existingComment =
                    vm.commentDao.findComment(paragraphIndex, item.uuid, item.currentChapterId)

                // Empty text means removal: an existing comment is deleted instead of saved.
                if (vm.commentText.text != "") {
                    if (existingComment != null) {
                        vm.commentDao.update(existingComment)
                    } else if (!vm.document.isReadOnly) {
                        val uuid = UUID.randomUUID()
                        val newComment = Comment(
                            uuid.toString(),
                            LocalDateTime.now(),
                            paragraphIndex,
                            vm.commentText.text,
                            item.uuid,
                            item.currentChapterId,
                            chapter.index
                        )
                        vm.commentDao.insert(newComment)
                    }
                } else if (existingComment != null) {
                    vm.commentDao.delete(existingComment)
                }

                // This is recorded after an update, an insert, a delete, or a skipped insert on a
                // read-only document. After an exception it keeps the old value, so the next call
                // tries again.
                lastSavedText.value = vm.commentText.text
            }
        } catch (e: Exception) {
            println(e.message)
        }
    }

    if (sheet.text != vm.text.text) {
        sheet.cachedContent = null
        vm.updateTextualFile(sheet)
    }
}

suspend fun loadChapterParagraphs(vm: FindViewModel) {
    val item = vm.document.currentItem.value as? ArticleItem ?: return
    val chapters = vm.chapterDao.getChaptersByItemId(item.uuid)
    val map = mutableMapOf<Chapter, List<Paragraph>>()

    for (chapter in chapters) {
        val paragraphs = vm.itemService.parseChapterFile(item, chapter.uuid)
        map[chapter] = paragraphs
    }

    // The map is assigned whole after every chapter is parsed, so the search below sees all
    // chapters.
    vm.allParas = map
    vm.performSearch()
}
