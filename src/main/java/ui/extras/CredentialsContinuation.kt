package ui.extras

import androidx.navigation.NavController

/** Leaves the log-in browser: back to the screen it was opened from. */
class CredentialsContinuation(private val navController: NavController) : () -> Unit {
    override fun invoke() {
        // Pops only the top entry, and the result is ignored.
        navController.popBackStack()
    }
}
