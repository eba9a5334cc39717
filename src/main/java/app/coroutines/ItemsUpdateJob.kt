/*
 * Persists sort and text edits. updateItems saves the sort type and, for initiator 0, the order of
 * non-folder items. updateComment rebuilds the current chapter's text from the document's
 * paragraphs, saves it, and shifts the stored article and chapter lengths by the edit's size.
 */
package app.coroutines

import android.util.Log
import androidx.room.withTransaction
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.FolderItem
import com.belnovo.brilatec.data.model.Item
import com.belnovo.brilatec.viewmodels.items.ItemsContainer
import com.belnovo.brilatec.viewmodels.player.CommentViewModel
import app.paragraph.ImageParagraph
import content.TextParagraph
import kotlinx.coroutines.flow.first
import app.util.StringUtils.escapeHtml
import app.settings.AppSettings.saveSortType
import java.util.ArrayList

class ItemsUpdateJob {

    suspend fun updateItems(container: ItemsContainer, initiatorID: Int) {
        try {
            container.section.value?.let { sectionPointer ->
                val parentID = container.parentFolderID
                // An empty parentFolderID means there is no parent, so null is passed on and no
                // folder is looked up.
                val parent = if (parentID.isEmpty()) null else container.folderItemDao.findByUuid(parentID)
                saveSortType(
                    container.context,
                    initiatorID,
                    sectionPointer,
                    parent,
                    container.folderItemDao,
                )
            }
            if (initiatorID == 0) {
                // Folders are filtered out, so only ordinary items get new order indexes.
                val items = container.items.first().filterTo(ArrayList<Item>()) { it !is FolderItem }
                val itemOrderSaver = ItemOrderSaver(
                    items = items,
                    container = container,
                )
                // All the per-item updates run inside one Room transaction.
                container.db.withTransaction { itemOrderSaver.save() }
            }
        } catch (e: Exception) {
            Log.e("ItemsContainer", e.message ?: "")
        } finally {
            // This runs in finally, so the sort type state changes even when saving threw.
            container._sortType.value = initiatorID
        }
    }

    suspend fun updateComment(model: CommentViewModel, editedParagraph: TextParagraph) {
        val item = model.document.currentItem.value
        var currentChapterID = when (item) {
            is ArticleItem -> item.currentChapterId
            else -> null
        }
        val paragraphs = model.document.chunks.value

        // Read-only documents and items without a current chapter are left unchanged.
        if (model.document.isReadOnly || currentChapterID == null) return

        val sb = StringBuilder()

        // The counter starts at the first paragraph's page, so a marker appears only where the
        // page changes. For example, pages 0, 0, 1 give a single <page/> before the third
        // paragraph.
        var pageNumber = paragraphs.firstOrNull()?.let { it.pageIndex() } ?: 0
        paragraphs.forEach { paragraph ->
            val articleItem = model.document.currentItem.value
            if (articleItem is ArticleItem && articleItem.isHtml) {
                if (paragraph.pageIndex() != pageNumber) {
                    sb.append("<page/>")
                    pageNumber = paragraph.pageIndex()
                }
                when (paragraph) {
                    is ImageParagraph -> sb.append("<img src=\"${paragraph.originalURL}\"/>")
                    else -> {
                        // Text is escaped before the newlines are replaced, so the inserted <br>
                        // tags are not escaped.
                        var t = escapeHtml(paragraph.text.orEmpty()).replace("\n", "<br>")
                        if (paragraph.isHeading()) t = "<h/>\n" + t
                        (paragraph as? TextParagraph)?.let { if (it.isListItem) t = "<li/>\n" + t }
                        sb.append(t)
                    }
                }
            } else {
                sb.append(paragraph.text.orEmpty())
            }
            sb.append("\n")
        }
        // Each paragraph appends at least a newline, so this exits only when there are no
        // paragraphs.
        if (sb.isEmpty()) return
        try {
            val text = sb.toString()
            model.itemService.saveChapterText(text, currentChapterID)
            // For example, a current text of 120 characters against an edited paragraph of 100
            // gives 20. The result is negative when text was removed.
            val numberAdded = model.text.text.length - editedParagraph.text.length
            // This keeps any existing editOffset and sets it only while it is still null.
            model.document.editOffset = model.document.editOffset ?: numberAdded.toDouble()
            (model.document.currentItem.value as? ArticleItem)?.let {
                it.lengthCharacters += numberAdded
                model.articleItemDao.updateArticle(it)
                (model.chapterDao.findById(it.currentChapterId))?.let {
                    it.length += numberAdded
                    model.chapterDao.update(it)
                }
            }
        }
        catch (e: Exception) {
            println(e.message)
        }
    }
}
