/*
 * Wraps awaitFirstDown, suspending until the first pointer press and returning that change.
 */
package ui.helpers

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerInputChange

suspend fun AwaitPointerEventScope.awaitFirstDownLambda(): PointerInputChange {
    return this.awaitFirstDown()
}
