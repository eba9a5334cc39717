/*
 * Callback of one string that stores typed text into a view model field chosen by kind.
 */
package app.cytaren.signin

import com.belnovo.brilatec.viewmodels.CytarenViewModel

class CytarenFieldSetter(
    private val viewModel: CytarenViewModel,
    private val kind: Int
) : (String) -> Unit {
    override fun invoke(text: String) = when (kind) {
        0 -> {
            viewModel.username.value = text
        }

        else -> {
            // Any kind other than 0 writes the password.
            viewModel.password.value = text
        }

    }
}
