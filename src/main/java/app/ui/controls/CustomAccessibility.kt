/*
 * Builds a Compose accessibility action labelled with the control's title, and keeps its action
 * object until a different control arrives.
 */
package app.ui.controls

import androidx.compose.animation.core.j_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.semantics.CustomAccessibilityAction

@Composable
fun SCCustomAccessibilityAction(abstractControl: AbstractControl): CustomAccessibilityAction =
    CustomAccessibilityAction(abstractControl.title, remember(abstractControl) { j_2(abstractControl, 15) })
