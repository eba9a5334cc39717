/*
 * Shows an email and password sign-in form whose text, loading flag and password visibility all
 * live in the injected CytarenViewModel, and calls signIn on it either from the top bar's log-in
 * button or from the keyboard's Done action. The screen reads a stored paid-user flag and pops
 * itself off the back stack when that flag is false. On first show, focus goes to the email field,
 * and Next moves it to the password field. Both fields are disabled while the model reports
 * loading.
 */
package app.cytaren.signin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.autofill.contentType
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.CytarenViewModel
import ui.helpers.BackButton
import ui.helpers.ConfirmationButton
import ui.helpers.SCAlert
import ui.helpers.SmartAppBar
import insets.adjustForBottomBar
import app.settings.PreferenceKeys
import app.settings.AppSettings as PreferenceStore

/**
 * showBottomBar is only used to adjust the Scaffold padding, while scrollable and elevation are
 * handed to SmartAppBar as offsetContent and offsetY; when no model is passed, Hilt supplies one
 * scoped to the navigation entry.
 */
@Composable
fun CytarenSignInScreen(
    navController: NavController,
    showBottomBar: Boolean = true,
    scrollable: Boolean = false,
    elevation: Dp = 0.dp,
    model: CytarenViewModel = hiltViewModel(),
) {
    // The controller can be null when no software keyboard is available, which is why every hide
    // call below goes through a safe call.
    val keyboardController = LocalSoftwareKeyboardController.current
    val paidUserValue =
        PreferenceStore.getBooleanInitialPreference(key = PreferenceKeys.PAID_USER)
    // Keyed on the stored value (null until read), so the effect runs once it is read, again when the
    // paid flag changes; if the user is not, or stops being, a paid user, the screen leaves itself
    // by popping the back stack.
    LaunchedEffect(paidUserValue.value) {
        // Only an explicit false leaves the screen, so both the unread null and true keep it
        // shown.
        if (paidUserValue.value == false) {
            navController.popBackStack()
        }
    }
    Scaffold(
        topBar = {
            SmartAppBar(
                title = {
                },
                navigationIcon = {
                    BackButton(navController)
                },
                actions = {
                    ConfirmationButton(
                        text = stringResource(R.string.LogIn),
                        onClick = {
                            keyboardController?.hide()
                            model.signIn()
                        },
                        enabled = model.username.value.contains('@')
                                && model.username.value.length > 4
                                && model.password.value.length > 0
                                && !model.isLoading.value
                    )
                },
                offsetContent = scrollable,
                offsetY = elevation,
            ) }
    ) { paddingValues: PaddingValues ->
        var localPaddingValues = adjustForBottomBar(paddingValues, showBottomBar)
        // Remembered so both requesters keep their identity across recompositions; each is bound
        // to one field through the focusRequester modifier.
        val focusRequester1 = remember { FocusRequester() }
        // This is the target of the email field's Next action, which moves the cursor to the
        // password field.
        val focusRequester2 = remember { FocusRequester() }
        // Keyed on Unit, so it runs once when the content first enters composition. Effects run
        // after the modifiers are attached, so the email field can take focus at that point.
        LaunchedEffect(Unit) {
            focusRequester1.requestFocus()
        }
        // The Box applies the Scaffold padding after it is adjusted for the bottom bar, and
        // centres its children.
        Box(
            modifier =
            Modifier
                .padding(localPaddingValues),
            contentAlignment = Alignment.Center
        ) {
            // The form is capped at 500dp wide so the fields do not stretch across wide screens,
            // and it stacks its children from the top.
            Column(
                modifier =
                Modifier
                    .padding(16.dp)
                    .widthIn(max = 500.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Inside this block, username, password, isPasswordVisible and isLoading resolve
                // to the model's state, and writing them from onValueChange is what updates the
                // fields.
                with(model) {
                    // Username Field
                    OutlinedTextField(
                        value = username.value,
                        onValueChange = { username.value = it },
                        modifier = Modifier.focusRequester(focusRequester1).fillMaxWidth().padding(bottom = 16.dp)
                            .contentType(ContentType.EmailAddress),
                        enabled = !isLoading.value,
                        placeholder = { Text("Email") },
                        keyboardOptions = KeyboardOptions.Default.copy(
                            autoCorrectEnabled = false, keyboardType = KeyboardType.Email, imeAction = ImeAction.Next
                        ),
                        keyboardActions = KeyboardActions(
                            onNext = {
                                focusRequester2.requestFocus()
                            }
                        ),
                        singleLine = true,
                        maxLines = 1)

                    // Password Field
                    OutlinedTextField(
                        value = password.value,
                        onValueChange = { password.value = it },
                        modifier = Modifier.focusRequester(focusRequester2).fillMaxWidth()
                            .contentType(ContentType.Password),
                        enabled = !isLoading.value,
                        placeholder = { Text("Password") },
                        trailingIcon = {
                            val vector =
                                if (model.isPasswordVisible.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility
                            IconButton(
                                onClick = {
                                    model.isPasswordVisible.value = !model.isPasswordVisible.value
                                }) {
                                // The description names the action the button will take, so it
                                // reads "hide" while the password is shown and "show" while it is
                                // masked.
                                Icon(imageVector = vector, contentDescription = if (model.isPasswordVisible.value) stringResource(R.string.hide_password) else stringResource(R.string.show_password))
                            }
                        },
                        visualTransformation = if (isPasswordVisible.value) VisualTransformation.None else PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions.Default.copy(
                            autoCorrectEnabled = false, keyboardType = KeyboardType.Password, imeAction = ImeAction.Done
                        ),
                        keyboardActions = KeyboardActions(
                            onDone = {
                                keyboardController?.hide()
                                model.signIn()
                            }
                        ),
                        singleLine = true,
                        maxLines = 1)
                }
            }
            // SCAlert receives the whole model and is placed after the Column inside the same Box,
            // so it is drawn on top of the form.
            SCAlert(model)
        }
    }
}
