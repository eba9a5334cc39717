package com.belnovo.brilatec.activities

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManagerHolder

/**
 * What Hilt gives an entry-point activity: its component, reached through the application's, and
 * a view-model factory that builds the app's view models from it.
 */
open class EntryPointActivity : ComponentActivity(), GeneratedComponentManagerHolder {
    /**
     * Created on first use; the activity component is built through the application's when
     * generatedComponent is first called.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    override fun componentManager(): ActivityComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After super.onCreate and before any view model is made, so Hilt's SavedStateHandle
        // holders exist; onDestroy clears them again.
        componentManager.initSavedStateHandleHolders()
    }

    override fun onDestroy() {
        super.onDestroy()
        componentManager.clearSavedStateHandleHolders()
    }

    /**
     * Hilt's factory builds the app's view models from the component and hands every other view
     * model to the default factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)
}
