package app.settings.forms

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.stateDescription

/**
 * Sets the state description and, when [disabled], marks the node as disabled.
 * Mode 0 also gives the node the dropdown list role.
 */
class DropdownStateSemantics(
    val stateDescription: String,
    val mode: Int,
    val disabled: Boolean
) : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        when (mode) {
            0 -> {
                // The state description and the disabled flag are applied the same way in every
                // mode.
                semantics.stateDescription = stateDescription
                // Only mode 0 sets a role, so any other mode leaves the node's role as it was.
                semantics.role = Role.DropdownList
                // Without disabled nothing marks the node, so accessibility services treat it as
                // enabled.
                if (disabled) {
                    semantics.disabled()
                }
            }

            else -> {
                semantics.stateDescription = stateDescription
                if (disabled) {
                    semantics.disabled()
                }
            }
        }
    }
}
