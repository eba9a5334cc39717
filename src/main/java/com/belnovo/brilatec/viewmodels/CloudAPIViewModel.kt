package com.belnovo.brilatec.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import app.brilatec.startup.AlertHost
import ui.helpers.AlertState

/** The key screens of the cloud voices: the alert they show when a key fails its test. */
class CloudAPIViewModel : ViewModel(), AlertHost {
    override val alert: MutableState<AlertState?> = mutableStateOf(null)

    /**
     * Null hides the alert. Any other value replaces the one shown, so at most one alert shows.
     */
    override fun setAlert(value: AlertState?) {
        alert.value = value
    }

    /** A cloud engine was set up or removed: an earlier failure's alert goes. */
    fun engineActivated() = setAlert(null)
}
