package app.article2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/** The scope the services launch their background work in. */
object DispatcherModule {
    /**
     * SupervisorJob: one failing child cancels neither its siblings nor the scope.
     */
    fun provideDispatcher(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}
