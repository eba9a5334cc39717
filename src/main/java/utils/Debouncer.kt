package utils

import kotlin.time.Duration
import kotlinx.coroutines.delay

/**
 * Runs only the last of calls that come within [wait] of each other: each call waits, and runs
 * its action unless a newer call came in the meantime.
 */
class Debouncer(private val wait: Duration) {
    @Volatile
    private var generation = 0L

    suspend fun debounce(action: () -> Unit) {
        val mine = synchronized(this) { ++generation }
        delay(wait)
        if (mine == generation) action()
    }
}
