/*
 * Suspending callback over a coroutine scope that requests focus on its held FocusRequester each
 * time it runs.
 */
package app.cytaren.signin

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class FocusRequestContinuation(
    private val fr: FocusRequester,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fr.requestFocus()
    }

}
