package app.document

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Run by the player service when memory runs low: the utterance audio that the engines left in
 * the cache is dropped.
 */
class LoadSettingCoroutine(
    private val document: PlayerDocument,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The given scope and completion go unused, and cleanUp is all the work.
        document.cleanUp()
    }
}
