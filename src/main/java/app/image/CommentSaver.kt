/*
 * Saves the comment a user typed for one paragraph and then passes on any edit to the paragraph's
 * own text. The comment is looked up by paragraph index, item uuid and chapter id: non-empty text
 * updates it or creates it, and empty text deletes it. The sheet's lastSavedText records what was
 * last stored.
 */
package app.image

import app.paragraph.CommentSheetData
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Comment
import com.belnovo.brilatec.viewmodels.player.CommentViewModel
import java.time.LocalDateTime
import java.util.UUID

suspend fun saveComment(
    sheet: CommentSheetData,
    vm: CommentViewModel
) {
    val lastSavedText = sheet.lastSavedText

    // Skips the database when the comment text is unchanged since the last save.
    if (lastSavedText.value != vm.commentText.text) {
        try {
            val item = vm.document.currentItem.value as? ArticleItem
            val chapter = vm.document.chapter
            val paragraphIndex = sheet.paragraphIndex

            // Without an article item, chapter or paragraph index nothing is stored and
            // lastSavedText keeps its old value, so a later call tries again.
            if (item != null && chapter != null && paragraphIndex != null) {
                val existingComment =
                    vm.commentDao.findComment(paragraphIndex, item.uuid, item.currentChapterId)

                if (vm.commentText.text != "") {
                    if (existingComment != null) {
                        existingComment.text = vm.commentText.text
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
                        vm.commentDao.insertComment(newComment)
                    }
                } else if (existingComment != null) {
                    vm.commentDao.delete(existingComment)
                }

                // Recorded only after storing, so repeating the call with the same text does
                // nothing.
                lastSavedText.value = vm.commentText.text
            }
        } catch (e: Exception) {
            println(e.message)
        }
    }

    // The sheet's cached content is dropped whenever its text differs from the editor's, before
    // the text is handed to updateTextualFile.
    if (sheet.text != vm.text.text) {
        sheet.cachedContent = null
        vm.updateTextualFile(sheet)
    }
}
