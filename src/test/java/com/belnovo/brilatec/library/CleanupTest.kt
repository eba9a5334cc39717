/*
 * Tests the recycle-bin purge without the UI. It stores three articles directly and checks that
 * the application has registered one unique cleanup work with a daily period. It then builds the
 * worker through the application's own worker factory and runs it once. Finally it polls until the
 * oldest deleted article is gone, expecting the other two to remain.
 */
package com.belnovo.brilatec.library

import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.belnovo.brilatec.MainApplication
import com.belnovo.brilatec.data.model.ArticleItem
import com.belnovo.brilatec.helpers.CleanupWorker
import java.time.LocalDateTime
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CleanupTest {
    private val app: MainApplication = ApplicationProvider.getApplicationContext()
    private val articles = app.component.articleItemDao()

    /**
     * When daysAgo is null, the article is live and not deleted, and its deletion date is simply
     * now. Otherwise it is marked deleted with a date that many days back. The id doubles as the
     * title.
     */
    private fun article(id: String, daysAgo: Long?) = runBlocking {
        articles.insertArticle(ArticleItem(uuid = id, language = "en", title = id, author = "", imagePath = null,
            webLink = null, parentFolderId = null, lengthCharacters = 1, sourceType = 3, type = "text", currentChapterId = "c",
            isDeletedSC = daysAgo != null, dateDeleted = LocalDateTime.now().minusDays(daysAgo ?: 0)))
    }

    /** The recycle bin's purge: the application's daily work, run through its worker factory, erases what was deleted over seven days ago. */
    @Test
    fun dailyWorkPurgesTheRecycleBin() {
        // 8 and 6 days sit on either side of the seven-day limit, and Live is not deleted at all.
        article("Old", 8); article("Recent", 6); article("Live", null)
        // Exactly one work under the cleanup name must already exist, registered by the
        // application itself.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(MainApplication.CLEANUP_WORK).get().size)
        val request = app.cleanupRequest
        assertEquals(TimeUnit.DAYS.toMillis(1), request.workSpec.intervalDuration)
        // The cast fails if the factory builds some other worker class for this request.
        val worker = TestListenableWorkerBuilder.from(app, request)
            .setWorkerFactory(app.workManagerConfiguration.workerFactory).build() as CleanupWorker
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker.doWork() })
        val start = System.currentTimeMillis()
        // Polls every 20 ms, for up to 10 s, until Old is gone.
        while (runBlocking { articles.loadArticle("Old") } != null && System.currentTimeMillis() - start < 10_000) Thread.sleep(20)
        assertNull(runBlocking { articles.loadArticle("Old") })
        assertNotNull(runBlocking { articles.loadArticle("Recent") })
        assertNotNull(runBlocking { articles.loadArticle("Live") })
    }
}
