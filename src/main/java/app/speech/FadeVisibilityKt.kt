package app.speech

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The audio player's coroutines: [kind] 0 goes on with the next sentence once the audio played has
 * ended, 1 speaks the requests sent to the player.
 */
class FadeVisibilityKt(val service: AudioPlayer, completion: Continuation<*>?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Every kind other than 0 collects the requests.
        if (kind == 0) service.refreshPlayer() else service.collectFlow()
    }
}
