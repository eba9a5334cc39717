package app.cytaren

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Where the player stands in its document; each PlayerDocument has its own. */
class ReadState {
    /** The seconds the sleep timer has left; 0 while none runs. */
    val counterFlow = MutableStateFlow(0)
    /**
     * A read-only view of counterFlow for observers.
     */
    val counter: StateFlow<Int> get() = counterFlow
}
