package common

/**
 * An action without arguments, selected by [kind]. Case 21 does nothing: a dialog's cancel button
 * that only closes the dialog.
 */
class GraphicsLambda(private val kind: Int) : () -> Unit {
    override fun invoke() {
        // Any kind other than 21 also does nothing, since the when has no else branch.
        when (kind) {
            21 -> Unit
        }
    }
}
