package app.services

import android.os.Build
import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

/**
 * Coroutine for the haptic pulse: reads the current count, waits 200ms,
 * then gives one haptic confirmation and reports the count to [onCountChanged].
 *
 * Only the first call takes effect: [fired] is set on every call, and a call that
 * finds it already set returns immediately. Nothing happens when the count is
 * missing or zero.
 */
suspend fun runHapticPulse(
    countState: State<Int?>,
    anchorView: View,
    onCountChanged: (Int) -> Unit,
    fired: MutableState<Boolean>
) {
    val current = countState.value ?: return
    // The previous flag is captured before setting it, so every call marks the pulse as fired
    // while only a call that found it unset goes on.
    val wasFired = fired.value
    fired.value = true

    // Re-read after marking as fired; only an actual zero stops the pulse here.
    val remaining = countState.value
    if (remaining == 0 || wasFired) return

    delay(200)

    // CONFIRM feedback exists only from Android 12 (API 31), so older devices get no haptic but
    // still receive the count.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        anchorView.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
    }
    // Reports the count read before the delay, not a value re-read afterwards.
    onCountChanged(current)
}
