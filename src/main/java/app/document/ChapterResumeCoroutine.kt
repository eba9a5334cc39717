/*
 * Reopens an article where it was left. The chapter id stored on the item is looked up through
 * chapterDao, and a found chapter goes to openChapter with the item's saved paragraph and the
 * three flags passed through unchanged.
 */
package app.document

import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Chapter

internal suspend fun ReaderViewModel.resumeChapter(
    currentItem: ArticleItem,
    resumeAtParagraph: Boolean,
    autoEnableContinuousReading: Boolean,
    readDocumentUpdateTable: Boolean
) {
    val currentItemChapterId = currentItem.getCurrentChapterId()
    // The item's current chapter is reopened; when it is not found, nothing is opened.
    val parentChapter: Chapter? = chapterDao.findById(currentItemChapterId)
    if (parentChapter != null) {
        openChapter(
            currentItem,
            parentChapter,
            currentItem.getParagraph(),
            resumeAtParagraph,
            autoEnableContinuousReading,
            readDocumentUpdateTable
        )
    }
}
