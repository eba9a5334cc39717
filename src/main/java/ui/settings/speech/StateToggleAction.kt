package ui.settings.speech

import androidx.compose.runtime.MutableState

/**
 * Changes a shown/hidden state, selected by [kind]: 12 turns it over (a button that opens and
 * closes its menu), 13 hides (the menu is dismissed).
 */
class StateToggleAction(
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            12 -> state.value = !state.value
            13 -> state.value = false
        }
    }
}
