/*
 * Adds a bookmark for the paragraph when none is stored and the caller reports it as not
 * bookmarked. When one is stored and the caller reports it as bookmarked, that stored row goes to
 * updateBookmark; other combinations change nothing.
 */
package app.document

import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.data.model.Bookmark
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import app.paragraph.CommentSheetData
import java.time.LocalDateTime
import java.util.UUID

class BookmarkToggleAction(
    private val viewModel: PlayerViewModel,
    private val jItem: String,
    private val paragraph: CommentSheetData,
    private val isBookmarked: Boolean,
    private val article: ArticleItem,
) {
    suspend operator fun invoke() {
        // Throws NullPointerException if the paragraph has no index.
        val paragraphIndex = paragraph.paragraphIndex!!
        val bmDao = viewModel.bookmarkDao
        val bm = bmDao.findByParagraph(paragraphIndex, jItem)

        if (bm == null && !isBookmarked) {
            // Without a loaded chapter nothing is inserted.
            val chapter = viewModel.document.chapter ?: return

            //Bookmark it
            val bookmark = Bookmark(
                uuid = UUID.randomUUID().toString(),

                date = LocalDateTime.now(),
                paragraph = paragraphIndex,
                text = viewModel.truncateString(paragraph.text, 100),
                itemId = article.uuid,
                chapterId = jItem,
                chapter = chapter.index
                )
            bmDao.insertBookmark(bookmark)

        } else if (bm != null && isBookmarked) {
            bmDao.updateBookmark(bm)
        }

    }
}
