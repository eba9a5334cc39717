/*
 * Deletes stored article, headline and folder items that the DAOs return as older than a cutoff
 * date, then cleans up the player document and reports a WorkManager result. Each of the three
 * deletion passes has its own try, so a failing query or delete is logged and the next pass still
 * runs.
 */
package app.article2

import android.util.Log
import androidx.work.ListenableWorker.Result
import com.belnovo.brilatec.helpers.CleanupWorker
import java.time.LocalDateTime

class CleanupJob(private val worker: CleanupWorker) {

    suspend fun run(): Result {
        return try {
            val itemsService = worker.itemsService
            // The number of days to keep comes from the "KEY_DAYS" input and defaults to 7. For
            // example, with 7 the cutoff is now minus seven days.
            val keepDays = worker.inputData.getInt("KEY_DAYS", 7)
            val cutoffDate = LocalDateTime.now().minusDays(keepDays.toLong())

            try {
                worker.articleItemDao.getOldArticleItems(cutoffDate).forEach {
                    itemsService.deleteItem(it)
                }
            } catch (e: Exception) {
                Log.e("Worker", "DeleteArticles", e)
            }

            try {
                worker.headlineItemDao.getOldHeadlineItems(cutoffDate).forEach {
                    itemsService.deleteItem(it)
                }
            } catch (e: Exception) {
                Log.e("Worker", "DeleteArticles", e)
            }

            try {
                worker.folderItemDao.getOldFolderItems(cutoffDate).forEach {
                    itemsService.deleteItem(it)
                }
            } catch (e: Exception) {
                Log.e("Worker", "DeleteArticles", e)
            }

            worker.playerDocument.cleanUp()
            Result.success()
        } catch (_: Exception) {
            Result.failure()
        }
    }
}
