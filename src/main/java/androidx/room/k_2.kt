package androidx.room

import com.belnovo.brilatec.services.PlayerService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A coroutine body of the player service, selected by [caseId]: 7, focus lost for a while, stops
 * the reading where it is (focus coming back starts it again).
 */
class k_2(
    private val receiverScope: Any?,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val caseId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Any other case id does nothing.
        when (caseId) {
            7 -> {
                // receiverScope must be the PlayerService, or the cast throws.
                val service = receiverScope as PlayerService
                // withContext suspends until the pause has run on the main thread.
                withContext(Dispatchers.Main) { service.document.pause(true) }
            }
        }
    }
}
