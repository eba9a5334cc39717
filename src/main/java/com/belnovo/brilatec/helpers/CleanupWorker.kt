/*
 * A WorkManager coroutine worker that hands itself to CleanupJob, which reaches the article,
 * headline and folder DAOs, the items service and the player document through the worker's public
 * fields.
 */
package com.belnovo.brilatec.helpers

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.article2.CleanupJob
import app.data.dao.ArticleItemDao
import app.data.dao.FolderItemDao
import app.data.dao.HeadlineItemDao
import app.document.PlayerDocument
import app.importing.ItemsService

/** Background maintenance: erases items deleted more than KEY_DAYS days ago (CleanupJob). */
class CleanupWorker(
    appContext: Context,
    params: WorkerParameters,
    val articleItemDao: ArticleItemDao,
    val headlineItemDao: HeadlineItemDao,
    val folderItemDao: FolderItemDao,
    val itemsService: ItemsService,
    val playerDocument: PlayerDocument,
) : CoroutineWorker(appContext, params) {
    /**
     * Whatever CleanupJob.run returns is the work result as it stands, so success, retry or
     * failure is decided there.
     */
    override suspend fun doWork(): Result = CleanupJob(this).run()
}
