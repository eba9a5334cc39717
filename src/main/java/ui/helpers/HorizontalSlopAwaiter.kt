package ui.helpers

import androidx.compose.foundation.gestures.awaitHorizontalTouchSlopOrCancellation
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange

/**
 * Waits until the pointer passes the horizontal touch slop; returns null when the gesture is
 * cancelled first.
 */
suspend fun AwaitPointerEventScope.awaitHorizontalSlop(change: PointerInputChange): PointerInputChange? {
    // The callback leaves the over-slop amount unused and consumes the change so slop counts as reached.
    return awaitHorizontalTouchSlopOrCancellation(change.id) { slopChange, _ -> slopChange.consume() }
}
