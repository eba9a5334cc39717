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
    // The result of this call is used as the chapter to reopen; when it is null, nothing is
    // opened.
    val parentChapter: Chapter? = chapterDao.deleteChaptersByItemId(currentItemChapterId)
    if (parentChapter != null) {
        // Resumes at the paragraph stored on the item.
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
