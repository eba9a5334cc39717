package ui.extras

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

/**
 * Tap callback chosen by [kind]: kind 5 flips [state], as a tap on the full-screen image flips
 * its close button's visibility (app/article2/FullScreenQuickLook.kt).
 */
class TapLambda(private val state: MutableState<Boolean>, private val kind: Int) : (Offset) -> Unit {
    /**
     * The tap's position is ignored.
     */
    override fun invoke(offset: Offset) {
        when (kind) {
            // Any other kind does nothing.
            5 -> state.value = !state.value
        }
    }
}
