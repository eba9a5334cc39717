/*
 * runTask builds a TaskRunner over the loader's interceptors and suspends until it finishes.
 * loadChapterParagraphs parses every chapter of the current article into paragraphs, stores the
 * result on the view model and then starts a search.
 */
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

suspend fun loadChapterParagraphs(vm: FindViewModel) {
    // If the current item is not an ArticleItem, including when it is null, the function returns
    // and leaves the view model unchanged.
    val item = vm.document.currentItem.value as? ArticleItem ?: return
    val chapters = vm.chapterDao.getChaptersByItemId(item.uuid)
    val map = mutableMapOf<Chapter, List<Paragraph>>()

    for (chapter in chapters) {
        val paragraphs = vm.itemService.parseChapterFile(item, chapter.uuid)
        map[chapter] = paragraphs
    }

    // allParas is replaced only after every chapter has parsed. If a parse throws, the old map
    // stays, and performSearch always runs on the complete set.
    vm.allParas = map
    vm.performSearch()
}
