/*
 * Installs a tap detector on the items screen's pointer input, handing the context, container and
 * state to m_2 to build the onTap callback.
 */
package ui.itemsscreen

import android.content.Context
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.m_2
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.belnovo.brilatec.viewmodels.items.ItemsContainer

/**
 * Pointer input handler that only reacts to single taps on the items screen.
 */
class TapGestureHandler(
    val context: Context,
    val itemsContainer: ItemsContainer,
    val state: State<*>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Only onTap is given, so double taps and long presses get no handler.
        detectTapGestures(onTap = m_2(context, itemsContainer, state, 14))
    }
}
