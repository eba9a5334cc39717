/*
 * Forwards each text-field edit to the comment view model, choosing the setter by mode.
 */
package app.player.subviews

import androidx.compose.ui.text.input.TextFieldValue

import com.belnovo.brilatec.viewmodels.player.CommentViewModel

class CommentTextCallback(
    private val commentViewModel: CommentViewModel,
    private val mode: Int
) : (TextFieldValue) -> Unit {

    override fun invoke(newText: TextFieldValue) {
        // Only mode 0 calls setText; any other value, negative included, calls setCommentText.
        when (mode) {
            0 -> commentViewModel.setText(newText)
            else -> commentViewModel.setCommentText(newText)
        }
    }
}
