package app.player.subviews

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import com.belnovo.brilatec.viewmodels.player.PlayerViewModel
import kotlinx.coroutines.delay

/** Halts any running animation on [animation] and jumps it straight to [value]. */
suspend fun snapAfterStop(animation: Animatable<Float, AnimationVector1D>, value: Float) {
    animation.stop()
    animation.snapTo(value)
}

/** Waits a quarter second, then nudges the player's document by [amount]. */
suspend fun nudgeAfterDelay(playerViewModel: PlayerViewModel, amount: Float) {
    // delay is cancellable, so cancelling the caller within these 250 ms skips the nudge entirely.
    delay(250L)
    val document = playerViewModel.document
    document.nudge(amount.toDouble())
}
