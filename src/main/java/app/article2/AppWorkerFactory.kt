/*
 * Builds background workers for WorkManager by class name. For the cleanup worker it takes three
 * item DAOs and two services from the injected factory's component and passes them to the worker's
 * constructor. Any other class name yields null, so WorkManager falls back to its default way of
 * creating that worker.
 */
package app.article2

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.document.PlayerDocument
import app.importing.ItemsService
import com.belnovo.brilatec.CleanupWorkerFactory
import com.belnovo.brilatec.helpers.CleanupWorker

class AppWorkerFactory(private val cleanupWorkerFactory: CleanupWorkerFactory) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        when (workerClassName) {
            // Matched against the fully qualified class name that WorkManager stored when the work
            // was enqueued.
            CleanupWorker::class.java.name ->
                // Extract dependencies from the factory and inject them
                with(cleanupWorkerFactory.component) {
                    CleanupWorker(
                        appContext,
                        workerParameters,
                        articleItemDao(),
                        headlineItemDao(),
                        folderItemDao(),
                        delegate.get() as ItemsService,
                        viewModelFactory.get() as PlayerDocument,
                    )
                }
            else -> null
        }
}
