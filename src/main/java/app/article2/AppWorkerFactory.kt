package app.article2

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.belnovo.brilatec.CleanupWorkerFactory
import com.belnovo.brilatec.helpers.CleanupWorker

class AppWorkerFactory(private val cleanupWorkerFactory: CleanupWorkerFactory) : WorkerFactory() {
    override fun createWorker(
        appContext: Context,
        workerClassName: String,
        workerParameters: WorkerParameters
    ): ListenableWorker? =
        when (workerClassName) {
            CleanupWorker::class.java.name ->
                // Extract dependencies from the factory and inject them
                with(cleanupWorkerFactory.component) {
                    CleanupWorker(
                        appContext,
                        workerParameters,
                        articleDao,
                        headlineDao,
                        folderDao,
                        articleFetcher.get(),
                        viewModelFactory.get(),
                    )
                }
            else -> null
        }
}
