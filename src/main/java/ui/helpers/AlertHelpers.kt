/*
 * Shows the alert held by an AlertHost as a Material 3 dialog, with an optional single-line text
 * input whose value goes to the alert's onAccept when the user confirms. SCAlert reads
 * viewModel.alert, keeps the field's text, cursor and visibility state, and passes those states
 * and two callbacks to the builders below. The Confirm button and the keyboard's Done action both
 * run onDismiss and then onConfirm. Both are gated by isInputAccepted, so the same rule decides
 * when either of them may close the dialog.
 */
package ui.helpers

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.brilatec.startup.AlertHost
import com.belnovo.brilatec.R

/**
 * Renders nothing while viewModel.alert is null. Because the alert is read from a state value,
 * setting a new alert or clearing it recomposes this function and shows or removes the dialog.
 */
@Composable
fun SCAlert(
   viewModel: AlertHost,
) {
   val focusRequester = remember { FocusRequester() }
   val alert = viewModel.alert.value
   // Keyed on the alert, so focus is requested once each time a different alert appears, not on
   // every recomposition.
   LaunchedEffect(alert) {
      alert?.let { focusRequester.requestFocus() }
   }
   alert?.let {
      // A null initialText gives an empty field with the cursor at offset 0.
      val initialText = alert.initialText ?: ""

      // Keyed on the alert instance, so text and cursor survive recomposition while the dialog
      // stays shown and start over for a new alert; the cursor starts after the last character of
      // initialText.
      val textFieldState = remember(alert) {
         mutableStateOf(
            TextFieldValue(initialText, TextRange(initialText.length))
         )
      }

      val inputModified = remember { mutableStateOf(value = false) }

      // True means the text is shown in plain form (VisualTransformation.None), so input is
      // visible by default.
      val isPwVisible = remember { mutableStateOf(value = true) }

      val keyboardController = LocalSoftwareKeyboardController.current

      // Holds one function reference per host, so the dialog gets the same callback on every
      // recomposition.
      val onDismiss = remember(viewModel) { viewModel::dismissAlert }

      // The lambda reads textFieldState when it is called, so it sends the text as typed at the
      // moment of confirming. It calls the onAccept of the alert it captured rather than reading
      // viewModel.alert again, so it still reaches that alert after onDismiss has run.
      val onConfirm: () -> Unit = remember(alert) {
         {
            alert.onAccept?.invoke(textFieldState.value.text)
         }
      }

      // With dismissOnClickOutside set to false, a tap outside the dialog does not call
      // onDismissRequest, but the other DialogProperties defaults still apply.
      AlertDialog(
         onDismissRequest = { onDismiss() },
         confirmButton = { buildConfirmButton(alert, onDismiss, onConfirm, textFieldState) },
         dismissButton = { buildCancelButton(alert, onDismiss) },
         title = { buildErrorText(alert) },
         text = {
            buildAlertBody(
               alert,
               onDismiss,
               onConfirm,
               keyboardController,
               focusRequester,
               textFieldState,
               inputModified,
               isPwVisible
            )
         },
         properties = DialogProperties(
            dismissOnClickOutside = false
         )
      )
   }
}

@Composable
private fun buildSupportingText(alert: AlertState) {
   Text(alert.inputLabel ?: "")
}

@Composable
private fun buildErrorText(alert: AlertState) {
   // showError takes precedence. If it is true, the localized Error string is shown even when
   // errorMessage is set. If it is false and errorMessage is null, the title is left empty.
   if (alert.showError || alert.errorMessage != null) {
      Text(
         if (alert.showError) stringResource(R.string.Error) else alert.errorMessage ?: ""
      )
   }
}

@Composable
private fun buildAlertBody(
   alert: AlertState,
   onDismiss: () -> Unit,
   onConfirm: () -> Unit,
   keyboardController: SoftwareKeyboardController?,
   focusRequester: FocusRequester,
   textFieldState: MutableState<TextFieldValue>,
   inputModified: MutableState<Boolean>,
   isPwVisible: MutableState<Boolean>
) {
   Column(
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start,
      modifier = Modifier
   ) {
      if (alert.headline != null) {
         Text(alert.headline)
      }

      // The field is shown only when inputLabel is set. The same label serves as the placeholder,
      // and the same null check makes isInputAccepted return true when there is no field.
      if (alert.inputLabel != null) {
         OutlinedTextField(
            value = textFieldState.value,

            onValueChange = {
               inputModified.value = true
               textFieldState.value = it
            },

            placeholder = { buildSupportingText(alert) },

            visualTransformation = if (isPwVisible.value) VisualTransformation.None
            else PasswordVisualTransformation(),

            keyboardOptions = KeyboardOptions.Default.copy(
               autoCorrectEnabled = false,
               keyboardType = alert.keyboardType,
               imeAction = ImeAction.Done,
            ),

            keyboardActions = KeyboardActions(
               onDone = {
                  if (isInputAccepted(alert, textFieldState.value.text)) {
                     // This follows the same order as the Confirm button, dismissing first and
                     // then passing the text on. If the input is rejected, Done only hides the
                     // keyboard and the dialog stays open.
                     onDismiss()
                     onConfirm()
                  }
                  keyboardController?.hide()
               }
            ),

            maxLines = 1,
            singleLine = true,

            modifier = Modifier
               .focusRequester(focusRequester = focusRequester)
               .fillMaxWidth()
               .then(Modifier),

            trailingIcon = null
         )
      }
   }
}

/**
 * Without a field, input is always accepted. With a field but no validator, "" is rejected and "a"
 * is accepted. With a validator, its result decides, so a validator can accept an empty string.
 */
private fun isInputAccepted(alert: AlertState, text: String): Boolean =
   alert.inputLabel == null ||
           (alert.textValidator == null && text.isNotEmpty()) ||
           (alert.textValidator != null && alert.textValidator.invoke(text))

/**
 * Clicking the button flips isPwVisible, which switches the field between plain text and masked
 * text. The icon shows the action that the next click will perform.
 */
@Composable
private fun buildVisibilityButton(isPwVisible: MutableState<Boolean>) {
   val visibilityIcon =
      if (isPwVisible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility
   IconButton({ isPwVisible.value = !isPwVisible.value }) {
      buildVisibilityIcon(visibilityIcon, isPwVisible)
   }
}

@Composable
private fun buildVisibilityIcon(
   visibilityIcon: ImageVector,
   isPwVisible: MutableState<Boolean>
) {
   Icon(
      visibilityIcon,
      contentDescription =
      if (isPwVisible.value) stringResource(R.string.hide_password)
      else stringResource(R.string.show_password)
   )
}

@Composable
private fun buildConfirmButton(
   alert: AlertState,
   onDismiss: () -> Unit,
   onConfirm: () -> Unit,
   textFieldState: MutableState<TextFieldValue>
) {
   // The enabled state is worked out again on each recomposition from the current text, so the
   // button turns on and off as the user types. It is red when the alert is marked isError.
   Button(
      onClick = { onDismiss(); onConfirm() },
      modifier = Modifier.widthIn(min = 100.dp),

      enabled = isInputAccepted(alert, textFieldState.value.text),

      colors = ButtonDefaults.buttonColors(
         containerColor =
         if (alert.isError) MaterialTheme.colorScheme.error
         else MaterialTheme.colorScheme.primary
      )
   ) {
      buildConfirmLabel(alert)
   }
}

@Composable
private fun buildCancelButton(alert: AlertState, onDismiss: () -> Unit) {
   // The button appears only when the alert defines onCancel or cancelAction, and clicking it runs
   // onDismiss.
   if (alert.onCancel != null || alert.cancelAction != null) {
      OutlinedButton(
         onClick = { onDismiss() },
         modifier = Modifier.widthIn(min = 100.dp),
      ) { buildCancelLabel(alert) }
   }
}

/**
 * Falls back to the localized OK string when the alert has no confirmLabel.
 */
@Composable
private fun RowScope.buildConfirmLabel(alert: AlertState) {
   Text(alert.confirmLabel ?: stringResource(R.string.OKLabel_Content))
}

/**
 * Falls back to the localized Cancel string when the alert has no cancelLabel.
 */
@Composable
private fun RowScope.buildCancelLabel(alert: AlertState) {
   Text(alert.cancelLabel ?: stringResource(R.string.CancelButton_Content))
}
