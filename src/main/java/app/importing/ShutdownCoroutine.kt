package app.importing

import com.belnovo.brilatec.services.PlayerService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The player service's reactions on the player's document, selected by [kind]: 0 the service
 * ends (reading stops where it is and the service stops), 1 another app's sound ducks the reading
 * (the sentence goes on at the lowered volume), 2 focus comes back after a loss (reading goes on),
 * 3 the duck is over (the sentence goes on at the full volume), 16 the service is destroyed
 * (reading stops where it is).
 */
class ShutdownCoroutine(
    private val service: PlayerService,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val document = service.document
        // On the main thread, where the player's own controls run the document.
        withContext(Dispatchers.Main) {
            // Any other kind does nothing.
            when (kind) {
                0 -> {
                    // The pause comes before stopSelf, so the document holds its place when the
                    // service goes.
                    document.pause(true)
                    service.stopSelf()
                }
                // Both a duck and its end restart the sentence, so it plays on at the changed
                // volume.
                1, 3 -> document.restartSpeech()
                2 -> document.play()
                16 -> document.pause(true)
            }
        }
    }
}
