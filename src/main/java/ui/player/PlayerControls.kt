package ui.player

import android.content.Context
import app.document.AppEntryPoint
import app.document.PlayerDocument
import app.util.ContextUtils
import com.belnovo.brilatec.AppComponent
import dagger.hilt.android.EntryPointAccessors
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** What the play button shows, in its order of precedence. */
enum class ContentLambda { SLEEP_TIMER, LOADING, PLAYING, PAUSED }

/** What the player's close button asks of the reading. */
enum class Action { STOP }

/**
 * A swipe of the player's bottom bar: [direction] 1 goes to the next paragraph, 0 to the previous
 * one.
 */
class FadeContentLambda(
    private val scope: CoroutineScope,
    private val model: PlayerViewModel,
    private val direction: Int,
) : () -> Unit {
    override fun invoke() {
        scope.launch { model.document.skipParagraph(if (direction == 1) 1 else -1) }
    }
}

/** Hands [action] to the player's document: STOP ends the reading, keeping its place. */
fun Context.sendActionChanged(action: Action) {
    val document = playerDocument()
    if (action == Action.STOP) document.coroutineScope.launch { document.pause(true) }
}

/** Closes the player. */
fun Context.stopAll() {
    ContextUtils.findActivity(this)?.finish()
}

/** The app's player document, for code outside the player's view model. */
fun Context.playerDocument(): PlayerDocument {
    val component = EntryPointAccessors.fromApplication(applicationContext, AppEntryPoint::class.java) as AppComponent
    return component.viewModelFactory.get() as PlayerDocument
}
