/*
 * Maps Ctrl plus 1, 2, 3 or 5 to a preference write launched in the given scope, and is itself a
 * (KeyEvent) -> Boolean so it can serve as a key-event callback. Only the first matching branch
 * runs, and keys 1 and 3 also need their enabled state to be true.
 */
package app.tasks.viewmodel

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.isCtrlPressed
import androidx.compose.ui.input.key.key
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class KeyShortcutHandler(
    private val scope: CoroutineScope,
    private val idleState: State<Boolean?>,
    private val oneEnabled: State<Boolean>,
    private val context: Context,
    private val threeEnabled: State<Boolean>,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        var isSuccess = false
        when {
            keyEvent.isCtrlPressed && keyEvent.key == Key.One && oneEnabled.value -> {
                scope.launch {
                    SetPreferenceOneCoroutine(context)
                }
                // This is computed at once, before the launched write finishes, and is true only
                // when idleState is exactly false: a null or true value reports the key as
                // unhandled even though the write still runs.
                isSuccess = idleState.value == false
            }

            keyEvent.isCtrlPressed && keyEvent.key == Key.Two -> {
                scope.launch {
                    SetPreferenceTwoCoroutine(context)
                }
                isSuccess = idleState.value == false
            }

            keyEvent.isCtrlPressed && keyEvent.key == Key.Three && threeEnabled.value -> {
                scope.launch {
                    SetPreferenceThreeCoroutine(context)
                }
                isSuccess = idleState.value == false
            }

            keyEvent.isCtrlPressed && keyEvent.key == Key.Five -> {
                scope.launch {
                    SetPreferenceFiveCoroutine(context)
                }
                isSuccess = idleState.value == false
            }

            else -> {}
        }
        // Any other key, or Ctrl+1 while oneEnabled is false, returns false and writes nothing.
        return isSuccess
    }
}
