package com.belnovo.brilatec

import android.app.Application
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import app.article2.AppWorkerFactory
import com.belnovo.brilatec.helpers.CleanupWorker
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager
import java.util.concurrent.TimeUnit

/**
 * Creates the app's component and hands it to whatever asks for it: Hilt's activity and service
 * managers, EntryPointAccessors, and WorkManager through its worker factory.
 */
class MainApplication : Application(), GeneratedComponentManager<Any>, Configuration.Provider {
    /**
     * Built on first use, once per process; scheduleCleanup in onCreate already reaches it through
     * workManagerConfiguration.
     */
    val component: AppComponent by lazy { AppComponent(ApplicationContextModule(this)) }

    override fun generatedComponent(): Any = component

    /**
     * The cast throws ClassCastException if the component's worker factory is bound to any other
     * type.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(component.workerFactory.get() as AppWorkerFactory).build()

    override fun onCreate() {
        super.onCreate()
        scheduleCleanup()
    }

    /** Once a day, the recycle bin loses what was deleted more than seven days ago (CleanupJob's default). */
    val cleanupRequest
        get() = PeriodicWorkRequestBuilder<CleanupWorker>(1, TimeUnit.DAYS).build()

    /**
     * KEEP leaves an already enqueued "cleanup" work alone, so a new launch doesn't restart its
     * daily period; a changed cleanupRequest reaches only installs with nothing enqueued yet.
     */
    private fun scheduleCleanup() {
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(CLEANUP_WORK, ExistingPeriodicWorkPolicy.KEEP, cleanupRequest)
    }

    companion object {
        /**
         * The unique work name: renaming it enqueues a second daily job beside the one still held
         * under this name.
         */
        const val CLEANUP_WORK = "cleanup"
    }
}
