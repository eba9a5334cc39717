/*
 * Waits for the given duration, then runs the speech request block once and swallows any exception
 * it throws. Cancellation during the wait propagates because delay is outside the try.
 */
package app.article2

import kotlinx.coroutines.delay
import app.document.SpeechRequestCoroutine
import kotlin.time.Duration

class DelayedAction(
    private val delayDuration: Duration,
    private val block: SpeechRequestCoroutine
) {
    suspend fun run() {
        delay(delayDuration)
        try {
            block()
        } catch (_: Exception) {
            // Failures of the delayed action are ignored.
        }
    }
}
