/*
 * Pointer input handler that detects taps on its element and passes each tap to a TapLambda built
 * from the shared boolean state and the value 5.
 */
package app.article2

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import ui.extras.TapLambda

class TapGestureHandler(
    private val tapState: MutableState<Boolean>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = TapLambda(tapState, 5)
        )
    }
}
