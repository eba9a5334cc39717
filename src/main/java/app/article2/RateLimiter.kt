package app.article2

import kotlin.time.Duration
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Allows [maxEvents] events per [window]: each scheduled event gets its share of the window, and
 * its block runs on the main thread once that time is up unless it is cancelled first through
 * [pending].
 */
class RateLimiter(private val window: Duration, private val maxEvents: Int) {
    private val scope = MainScope()

    /** The block that is waiting to run, if any. */
    var pending: Job? = null
        private set

    fun schedule(block: () -> Unit) {
        // Scheduling again cancels the waiting block, so only the latest block of a burst runs.
        pending?.cancel()
        pending = scope.launch {
            // E.g. a 1 s window with 4 events waits 250 ms.
            delay(window / maxEvents)
            block()
        }
    }
}
