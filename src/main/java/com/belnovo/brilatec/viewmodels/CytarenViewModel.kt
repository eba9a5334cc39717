package com.belnovo.brilatec.viewmodels

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.article2.AbortException
import app.brilatec.startup.AlertHost
import app.cytaren.CytarenRepository
import dagger.Lazy
import kotlinx.coroutines.launch
import ui.helpers.AlertState

/**
 * The read-later service's sign-in form: the e-mail and password typed, and signing in through the
 * repository. A failed sign-in is shown as an alert; a successful one marks the service connected
 * and starts its first sync (CytarenRepository.authenticate).
 */
class CytarenViewModel(
    private val cytarenClient: Lazy<CytarenRepository>,
) : ViewModel(), AlertHost {
    val username: MutableState<String> = mutableStateOf("")
    val password: MutableState<String> = mutableStateOf("")
    val isLoading: MutableState<Boolean> = mutableStateOf(false)
    val isPasswordVisible: MutableState<Boolean> = mutableStateOf(false)

    override val alert: MutableState<AlertState?> = mutableStateOf(null)

    override fun setAlert(value: AlertState?) {
        alert.value = value
    }

    fun signIn() {
        // Set before launching, so the form shows loading at once. The finally block clears it on
        // every outcome.
        isLoading.value = true
        viewModelScope.launch {
            try {
                // The e-mail is trimmed, but the password is sent exactly as typed.
                cytarenClient.get().authenticate(username.value.trim(), password.value)
            } catch (e: Exception) {
                // An AbortException clears the alert instead of showing one. Other failures show
                // their message, or "Error" when they have none.
                setAlert(if (e is AbortException) null else AlertState(message = e.localizedMessage ?: "Error"))
            } finally {
                isLoading.value = false
            }
        }
    }
}
