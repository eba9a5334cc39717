package ui.helpers

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SwipeToDismissBox
import androidx.compose.material3.SwipeToDismissBoxState
import androidx.compose.material3.SwipeToDismissBoxValue
import androidx.compose.material3.Text
import androidx.compose.material3.rememberSwipeToDismissBoxState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.controls.AbstractControl
import app.ui.controls.SCCustomAccessibilityAction
import com.belnovo.brilatec.WidthClass
import kotlinx.coroutines.launch


@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SCDismissBackground(
    dismissState: SwipeToDismissBoxState,
    rightAction: AbstractControl,   // the right-side "end" action (end-to-start swipe)
    leftAction: AbstractControl?, // optional start action (start-to-end swipe)
    threshold: Float
) {
    // Foreground colors of the actions; white is used when they are unset
    val rightAppControlColor = rightAction.foregroundColor
    // With no left action, both swipe directions show and run the right action.
    val startAppControl: AbstractControl = leftAction ?: rightAction  // If leftAction is null, start action is the right action
    val startAppControlColor =  startAppControl.foregroundColor

    /* The canvas draws the background colour of the current swipe direction,
     * correlated to the dismissing threshold. */
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {

        // Settled gives transparent. A null action background falls back to blue below.
        val rightDirectionContainerColor: Color? = when (dismissState.dismissDirection) {
            SwipeToDismissBoxValue.StartToEnd -> startAppControl.backgroundColor
            SwipeToDismissBoxValue.EndToStart -> rightAction.backgroundColor
            SwipeToDismissBoxValue.Settled -> Color.Transparent
        }
        val containerColor = rightDirectionContainerColor ?: Color.Blue

        Canvas(
            modifier = Modifier
                .matchParentSize()
                .alpha(if (dismissState.dismissDirection == SwipeToDismissBoxValue.Settled) 0f else 1f)
        ) {
            // Background opacity reaches full strength at the dismiss threshold and is clamped
            // there. For example, with a threshold of 0.5, a progress of 0.25 gives alpha 0.5, and
            // any progress of 0.5 or more gives 1.
            val fraction = (dismissState.progress / threshold).coerceIn(0f, 1f)
            drawRect(color = containerColor, alpha = fraction)
        }

        // The row contains the icon and title of the active action
        Row(
            modifier = Modifier
                .matchParentSize()
                .padding(horizontal = 20.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // START TO END (Left side controls)
            if (dismissState.dismissDirection == SwipeToDismissBoxValue.StartToEnd) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Without an icon, the Close icon is shown.
                    Icon(
                        imageVector = startAppControl.icon ?: Icons.Default.Close,
                        contentDescription = startAppControl.title,
                        modifier = startAppControl.swipeSpecific.modifier,
                        tint = startAppControlColor ?: Color.White
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    Text(
                        text = startAppControl.title,
                        color = startAppControlColor ?: Color.White,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // This keeps a first child in the row, so SpaceBetween still pushes the end-to-start
            // row to the far edge when the start row is absent.
            Spacer(modifier = Modifier)

            // END TO START (Right side controls)
            if (dismissState.dismissDirection == SwipeToDismissBoxValue.EndToStart) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = rightAction.title,
                        color = rightAppControlColor ?: Color.White,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.width(16.dp))
                    Icon(
                        imageVector = rightAction.icon ?: Icons.Default.Close,
                        contentDescription = rightAction.title,
                        modifier = rightAction.swipeSpecific.modifier,
                        tint = rightAppControlColor ?: Color.White
                    )
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SCSwipeToDismissBox(
    rightAction: AbstractControl,
    modifier: Modifier = Modifier,
    leftAction: AbstractControl? = null, // Optional - defaults to same as right action
    content: @Composable () -> Unit,
    enabled: Boolean = true,
    widthClass: WidthClass? = null, // Used to dynamically adjust positioning threshold
    withAccessibilityActions: Boolean = true, // Adds the actions as custom accessibility actions
    isDestructive: Boolean = true,
    forceDismiss: Boolean = true,
    enableDismissFromStartToEnd: Boolean = true, // Each direction can be switched off on its own
    enableDismissFromEndToStart: Boolean = true,
) {
    // Launched actions are cancelled when this composable leaves the composition.
    val coroutineScope = rememberCoroutineScope()
    val itemDeleted = remember { mutableStateOf(false)}

    // Fraction of the swipe distance needed to dismiss, by window width
    val threshold = when(widthClass) {
        // A null width class counts as compact, so callers that don't pass one get the hardest
        // threshold.
        null, WidthClass.NARROW -> 0.5f // higher, so dismissing is harder on narrow screens
        WidthClass.NORMAL -> 0.35f
        else -> 0.25f // small, fast dismissing on wide screens
    }
    // It's the threshold to trigger the dismissal
    val dismissState = rememberSwipeToDismissBoxState(positionalThreshold = { totalDistance -> totalDistance * threshold })

    // The list is rebuilt on every recomposition. It stays empty when accessibility actions are
    // off, which clears the custom actions.
    val customA11yActions: MutableList<CustomAccessibilityAction> = mutableListOf()
    if (withAccessibilityActions) {
        customA11yActions.add(SCCustomAccessibilityAction(rightAction))
        // The right action is listed first. The left one is added only when it is given, so it
        // never duplicates the right action.
        leftAction?.let { customA11yActions.add(SCCustomAccessibilityAction(it)) }
    }

    if (enabled) {
        val endToStartBackground: AbstractControl = leftAction ?: rightAction
        Box(modifier = Modifier.pointerInput(Unit) {}){
            // Both swipe directions stay off unless isDestructive is set. An action whose
            // background equals the theme error color is swipeable only with forceDismiss.
            SwipeToDismissBox(
                state = dismissState,
                backgroundContent = {
                   SCDismissBackground(
                       dismissState = dismissState,
                       rightAction = rightAction,
                       leftAction = leftAction,
                       threshold = threshold
                   )
                },
                modifier = modifier.semantics {customActions = customA11yActions},
                enableDismissFromStartToEnd = enableDismissFromStartToEnd && isDestructive && (endToStartBackground.backgroundColor != MaterialTheme.colorScheme.error || forceDismiss),
                enableDismissFromEndToStart = enableDismissFromEndToStart && isDestructive && (rightAction.backgroundColor != MaterialTheme.colorScheme.error || forceDismiss),
                gesturesEnabled = true,
                onDismiss = { dismissValue ->
                    if (dismissValue != SwipeToDismissBoxValue.Settled) {
                        // Runs the action in the composition's coroutine scope
                        coroutineScope.launch {
                            // Set while the action runs, so a dismissal of this item runs one
                            // action, even if onDismiss fires again or the launched coroutines
                            // interleave.
                            if (itemDeleted.value) return@launch
                            itemDeleted.value = true

                            // The direction is read when the coroutine runs. If the state has
                            // already returned to Settled, error() throws and no action executes.
                            val actionToExecute = when (val direction = dismissState.dismissDirection) {
                                // This must stay in line with the start action chosen in
                                // SCDismissBackground, so the action that was shown is the one
                                // executed.
                                SwipeToDismissBoxValue.StartToEnd -> leftAction ?: rightAction
                                SwipeToDismissBoxValue.EndToStart -> rightAction
                                else -> error("Unexpected SwipeToDismissDirection: $direction")
                            }
                            actionToExecute.onClick?.invoke()
                            // Back in place, so the next swipe runs its action too.
                            dismissState.reset()
                            itemDeleted.value = false
                        }
                    }
                }
            ) {
                // The swiped item
                content()
            }
        }
    } else {
        // When disabled, the content is shown with no swipe, background or accessibility actions.
        content()
    }
}
