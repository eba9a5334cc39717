package com.belnovo.brilatec

/** Hands the worker factory the component whose bindings the cleanup worker is built from. */
class CleanupWorkerFactory(private val provider: ComponentProvider) {
    /**
     * Read from the provider on every access rather than kept here.
     */
    val component: AppComponent get() = provider.component
}
