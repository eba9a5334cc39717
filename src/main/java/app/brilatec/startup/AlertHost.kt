package app.brilatec.startup

import androidx.compose.runtime.MutableState
import ui.helpers.AlertState

/** Holds the alert that a screen shows; null when none is shown. */
interface AlertHost {
    val alert: MutableState<AlertState?>

    fun setAlert(value: AlertState?)

    fun dismissAlert() {
        // Dismissing means setting no alert, so both paths go through setAlert.
        setAlert(null)
    }
}
