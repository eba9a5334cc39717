/*
 * Draws a close icon button that either runs the caller's action at once or, while rotated is
 * true, first asks for confirmation in a dialog. One remembered Boolean, askToClose, links the
 * two: a tap while rotated sets it, and any way of leaving the dialog clears it. When onClick is
 * null, the action is to finish the hosting Activity. The icon's tint and label follow rotated.
 */
package ui.helpers

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColor
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.belnovo.brilatec.Common
import com.belnovo.brilatec.R

@Composable
fun CloseButton(
    modifier: Modifier = Modifier,
    rotated: Boolean = false,
    skipChromeOs: Boolean = false,
    onClick: (() -> Unit)? = null,
) {
    // Kept with remember, not rememberSaveable, so an open dialog does not survive a configuration
    // change.
    val askToClose = remember { mutableStateOf(false) }
    val context = LocalContext.current

    // The transition is keyed on rotated so the tint animates between red and onSurface instead of
    // jumping.
    val transition = updateTransition(targetState = rotated, label = "ForwardButtonRotate")

    val color by transition.animateColor(
        transitionSpec = { MaterialTheme.motionScheme.defaultEffectsSpec() },
        label = "CloseButtonColor",
    ) { target ->
        if (target) Color.Red else MaterialTheme.colorScheme.onSurface
    }
    BackHandler(false) {
        if (rotated) {
            askToClose.value = true
        } else {
            onClick?.invoke() ?: (context as? Activity)?.finish()
        }
    }
    // When skipChromeOs is false and Common.isChromeOs returns true, nothing is emitted, and that
    // includes the dialog, since it sits inside the Box.
    if (skipChromeOs || !Common.isChromeOs(context)) {
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            // The elvis fallback runs only when onClick is null, because a non-null onClick
            // returns Unit. If the context is not an Activity, the tap does nothing.
            IconButton(
                onClick = {
                    if (rotated) {
                        askToClose.value = true
                    } else {
                        onClick?.invoke() ?: (context as? Activity)?.finish()
                    }
                }
            ) {
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = stringResource(if (rotated) R.string.CancelButton_Content else R.string.CloseToolTip_Content),
                    tint = color
                )
            }
            if (askToClose.value) {
                // Tapping outside the dialog or pressing No only clears the flag. Yes runs the
                // action first and then closes the dialog.
                AlertDialog(
                    onDismissRequest = { askToClose.value = false },
                    confirmButton = {
                        Button(
                            colors = ButtonDefaults.buttonColors(containerColor = if (rotated) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.primary),
                            onClick = {
                                onClick?.invoke() ?: (context as? Activity)?.finish()
                                askToClose.value = false
                            }) {
                            Text(stringResource(id = R.string.YesButton_Title))
                        }
                    },
                    dismissButton = {
                        OutlinedButton(onClick = {
                            askToClose.value = false
                        }) {
                            // Leaves the screen open and discards nothing.
                            Text(stringResource(R.string.NoButton_Title))
                        }
                    },
                    text = {
                        Text(
                            stringResource(R.string.AreYouCertainYouWantToExitWithoutSavingTheChanges_Message),
                            textAlign = TextAlign.Center
                        )
                    },
                )
            }
        }
    }
}
