package ui.itemsscreen

import androidx.compose.foundation.gestures.PressGestureScope
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset

/**
 * The press feedback of an item row: a press on the row is told to [interactionSource] (which
 * draws the ripple), then its release, or its cancel when the gesture ends another way.
 */
class ItemActionTask(private val interactionSource: MutableInteractionSource) :
    suspend (PressGestureScope, Offset) -> Unit {
    override suspend fun invoke(scope: PressGestureScope, offset: Offset) {
        val press = PressInteraction.Press(offset)
        interactionSource.emit(press)
        if (scope.tryAwaitRelease()) {
            interactionSource.emit(PressInteraction.Release(press))
        } else {
            interactionSource.emit(PressInteraction.Cancel(press))
        }
    }
}
