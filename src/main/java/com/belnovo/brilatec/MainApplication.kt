package com.belnovo.brilatec

import android.app.Application
import androidx.work.Configuration
import app.article2.AppWorkerFactory
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Creates the app's component and hands it to whatever asks for it: Hilt's activity and service
 * managers, EntryPointAccessors, and WorkManager through its worker factory.
 */
class MainApplication : Application(), GeneratedComponentManager<Any>, Configuration.Provider {
    val component: AppComponent by lazy { AppComponent(ApplicationContextModule(this)) }

    override fun generatedComponent(): Any = component

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(component.workerFactory.get() as AppWorkerFactory).build()
}
