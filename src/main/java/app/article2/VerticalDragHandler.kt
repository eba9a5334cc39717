/*
 * Pointer input handler for vertical drags. Each drag movement goes to b_2 with the shared offset
 * state, and the end of a drag goes to LazyItemKeyFactory, which gets the initial offset, the
 * change callback and that same state.
 */
package app.article2

import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.runtime.saveable.b_2

class VerticalDragHandler(
    private val initialOffset: Float,
    private val onOffsetChange: () -> Unit,
    private val offsetState: MutableFloatState
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectVerticalDragGestures(
            onDragEnd = LazyItemKeyFactory(initialOffset, onOffsetChange, offsetState),
            onVerticalDrag = b_2(offsetState, 17)
        )
    }
}
