/*
 * Writes the upgrade data held by an UpgradeViewModel into the database, one phase per call, using
 * Room's performSuspending helper with each DAO's own database.
 */
package app.brilatec.startup

import com.belnovo.brilatec.viewmodels.UpgradeViewModel
import app.data.dao.ArticleDaoImpl
import app.data.dao.BookmarkDaoImpl
import app.data.dao.ChapterDaoImpl
import app.data.dao.CommentDaoImpl
import app.data.dao.DaoWriteTask
import app.data.dao.HeadlineDaoImpl
import androidx.room.util.performSuspending

suspend fun loadUpgradeDataCoroutine(phase: Int, viewModel: UpgradeViewModel) {
    // Phase 0 writes the headlines; any other phase writes articles, chapters, bookmarks and comments
    when (phase) {
        0 -> {
            // Casting to the concrete DAO class gives access to its database, and a different
            // implementation fails with ClassCastException.
            val dao = viewModel.headlineItemDao as HeadlineDaoImpl
            val items = viewModel.headlinesItems
            // The two flags ask for a writable run inside a transaction.
            performSuspending(dao.database, false, true, DaoWriteTask(2, dao, items))
        }
        else -> {
            val articleDao = viewModel.articleItemDao as ArticleDaoImpl
            val articles = viewModel.articleItems
            // Articles are written first, then chapters, bookmarks and comments, each in its own
            // awaited call.
            performSuspending(articleDao.database, false, true, { articleDao.insertAdapter.insert(it, articles) })
            
            val chapterDao = viewModel.chapterDao as ChapterDaoImpl
            val chapters = viewModel.articleChapters
            performSuspending(chapterDao.database, false, true, { chapterDao.insertAdapter.insert(it, chapters) })
            
            val bookmarkDao = viewModel.bookmarkDao as BookmarkDaoImpl
            val bookmarks = viewModel.bookmarks
            performSuspending(bookmarkDao.database, false, true, { bookmarkDao.insertAdapter.insert(it, bookmarks) })
            
            val commentDao = viewModel.commentDao as CommentDaoImpl
            val comments = viewModel.comments
            // Comments go through DaoWriteTask like the headlines, with a different first
            // argument, instead of an inline insert lambda.
            performSuspending(commentDao.database, false, true, DaoWriteTask(0, commentDao, comments))
        }
    }
}
