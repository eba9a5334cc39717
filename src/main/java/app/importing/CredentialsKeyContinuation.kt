package app.importing

import com.belnovo.brilatec.services.PlayerService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The player service's start of an item: the article [id] (titled [title]) becomes the player's
 * current item, and with [startSpeech] it is read from where it was left.
 */
class CredentialsKeyContinuation(
    private val service: PlayerService,
    @Suppress("unused") private val title: String,
    private val id: String,
    private val startSpeech: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // An id with no stored article ends the start quietly, without opening anything.
        val item = service.articleItemDao.loadArticle(id) ?: return
        // Opening and playing run on the main thread, with open before play, so playback starts on
        // the newly opened item.
        withContext(Dispatchers.Main) {
            service.document.open(item)
            if (startSpeech) service.document.play()
        }
    }
}
