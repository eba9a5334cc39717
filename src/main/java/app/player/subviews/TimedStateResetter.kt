package app.player.subviews

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Clears a boolean flag after a short delay: 250 ms for variants 1 and 2,
 * 200 ms otherwise. No-op when the flag is already cleared.
 */
internal suspend fun timedStateResetter(codeVariant: Int, state: MutableState<Boolean>) {
    if (!state.value) return
    val delayMs = if (codeVariant == 1 || codeVariant == 2) 250L else 200L
    // If the coroutine is cancelled during the delay, the flag stays true.
    delay(delayMs)
    state.value = false
}
