/*
 * A semantics property block that leaves the receiver untouched. The companion keeps one shared
 * instance for type 0 and one for type 1.
 */
package ui.settings.speech

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** Semantics properties block that sets nothing. */
class SemanticsNoOp(private val type: Int) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        // Other type values match no branch and also do nothing.
        when (type) {
            0 -> { /* no-op */
            }

            1 -> { /* no-op */ }
        }
    }

    companion object {
        val primary = SemanticsNoOp(0)
        val secondary = SemanticsNoOp(1)
    }


}
