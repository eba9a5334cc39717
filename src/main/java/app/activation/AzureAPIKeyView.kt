/*
 * Builds a Compose settings screen where an Azure key and region are entered, saved and tested.
 * AzureAPIKeyView creates every piece of remembered state and hands the same MutableState objects
 * down to topBar and content, so edits made in the form are what the Save action receives. A
 * one-time effect runs loadSavedCredentials when the screen first appears. isLocked disables every
 * input and shows a progress spinner, and appleVisible, which starts true, keeps Save disabled
 * until both the key and the region hold non-blank text.
 */
package app.activation

import android.content.Context
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.rememberCoroutineScope
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.CoroutineScope
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.CloudAPIViewModel
import ui.helpers.AnimatedVisibilityFade
import ui.helpers.ConfirmationButton
import ui.helpers.SCAlert
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.forms.FormSliderRow
import app.settings.forms.FormSwitchRow

/**
 * Screen entry point; the view model comes from Hilt by default, so callers can pass their own for
 * previews or tests.
 */
@Composable
fun AzureAPIKeyView (model: CloudAPIViewModel = hiltViewModel()) {
    val scroll = rememberScrollState()
    // isBusy is cleared by loadSavedCredentials and passed into the save action; nothing in this
    // screen's layout reads it.
    val isBusy = remember { mutableStateOf(false) }
    val isLocked = remember { mutableStateOf(false) }
    // Starts true so Save is disabled on first show, before any text is typed.
    val appleVisible = remember { mutableStateOf(true) }
    // azureEndpoint and azureKey have no input field here; they travel only to the loader and to
    // the save action.
    val azureEndpoint = remember { mutableStateOf("") }
    val azureKey = remember { mutableStateOf("") }
    val azureSecretKey = remember { mutableStateOf("") }
    val azureRegion = remember { mutableStateOf("") }
    // Resolved here because stringResource needs a composable scope, and the slider's valueLabel
    // lambda only reads the captured string.
    val seconds_label= stringResource(R.string.seconds)
    // The default of 15.0 matches the slider's defaultValue below, so the label and the slider
    // agree before anything is stored.
    val duration = AppPrefs.getDoublePreference(
        key = PreferenceKeys.cacheSize,
        defaultValue = 15.0)
    // Scope tied to this composition, used by the save and test actions so their work is cancelled
    // when the screen leaves.
    val coroutineScope = rememberCoroutineScope()
    val ctx = LocalContext.current
    val tt = AppPrefs.getStringPreference(
        key = PreferenceKeys.selectedEngine)

    // The Unit key makes this run once per entry into composition, not on each recomposition.
    LaunchedEffect(Unit) {
        loadSavedCredentials(
            tt,
            ctx,
            isBusy,
            azureRegion,
            azureEndpoint,
            azureSecretKey,
            azureKey)
    }
    Scaffold(
        topBar = {
            topBar(
                coroutineScope,
                model,
                isBusy,
                azureEndpoint,
                azureRegion,
                azureSecretKey,
                azureKey,
                isLocked,
                appleVisible)
        },
        content = { pad ->
            content(
                scroll,
                model,
                duration,
                seconds_label,
                tt,
                coroutineScope,
                ctx,
                azureSecretKey,
                isLocked,
                azureRegion,
                appleVisible,
                pad)
        }
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun topBar (
    coroutineScope: CoroutineScope,
    model: CloudAPIViewModel,
    isBusy: MutableState<Boolean>,
    azureEndpoint: MutableState<String>,
    azureRegion: MutableState<String>,
    azureSecretKey: MutableState<String>,
    azureKey: MutableState<String>,
    isLocked: MutableState<Boolean>,
    appleVisible: MutableState<Boolean>,
) {
    // The back arrow and the Save action share one bar; the arrow has no content description.
    CenterAlignedTopAppBar(
        title = { Text(stringResource(R.string.microsoftcognitive)) },
        navigationIcon = {
            val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher
            IconButton(onClick = { dispatcher?.onBackPressed() }) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
            }
        },
        actions = {
            topAppBarContent(
                coroutineScope,
                model,
                isBusy,
                azureEndpoint,
                azureRegion,
                azureSecretKey,
                azureKey,
                isLocked,
                appleVisible)
        })
}

@Composable
private fun topAppBarContent (
    coroutineScope: CoroutineScope,
    model: CloudAPIViewModel,
    isBusy: MutableState<Boolean>,
    azureEndpoint: MutableState<String>,
    azureRegion: MutableState<String>,
    azureSecretKey: MutableState<String>,
    azureKey: MutableState<String>,
    isLocked: MutableState<Boolean>,
    appleVisible: MutableState<Boolean>,
) {
    val ctx = LocalContext.current
    // The third argument is true only when the form is unlocked and appleVisible is false, e.g.
    // key "abc" and region "eastus" give false, so Save is active; clearing either field turns it
    // off again.
    ConfirmationButton (
        stringResource(R.string.Save_Content),
        { SpeechAction(
            ctx, coroutineScope, isBusy, azureEndpoint, azureRegion, azureSecretKey, azureKey, isLocked, model)
        },
        !isLocked.value && !appleVisible.value)
}

@Composable
private fun content (
    scroll: ScrollState,
    model: CloudAPIViewModel,
    duration: State<Double>,
    seconds_label: String,
    tt: State<String?>,
    coroutineScope: CoroutineScope,
    ctx: Context,
    azureSecretKey: MutableState<String>,
    isLocked: MutableState<Boolean>,
    azureRegion: MutableState<String>,
    appleVisible: MutableState<Boolean>,
    pad: PaddingValues,
) {
    // verticalScroll comes before the padding, so the Scaffold insets and keyboard inset sit
    // inside the scrolling content and scroll with it instead of clipping it.
    Box(modifier = Modifier
        .fillMaxSize()
        .verticalScroll(scroll)
        .padding(pad)
        .imePadding()
    ) {
        Box ( modifier = Modifier.padding (24.dp)) {

            Column(verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start)
            {

                Text(text = stringResource (R.string.microsoftcognitive),
                    modifier = Modifier.padding(bottom = 4.dp))

                // The key field masks its text and uses an ASCII keyboard with autocorrect off, so
                // the typed key is not changed or suggested.
                OutlinedTextField(
                    value = azureSecretKey.value,
                    onValueChange = {
                        azureSecretKey.value = it
                        appleVisible.value = azureSecretKey.value.isBlank() || azureRegion.value.isBlank()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isLocked.value,
                    label = { Text("API key") },
                    visualTransformation = PasswordVisualTransformation(),
                    keyboardOptions = KeyboardOptions(
                        autoCorrectEnabled = false,
                        keyboardType = KeyboardType.Ascii,
                        imeAction = ImeAction.Done),
                    singleLine = true
                )

                // The region field mirrors the key field's check in reverse order, so whichever
                // field changes, appleVisible reflects both values.
                OutlinedTextField(
                    value = azureRegion.value,
                    onValueChange = {
                        azureRegion.value = it
                        appleVisible.value = azureRegion.value.isBlank() || azureSecretKey.value.isBlank()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isLocked.value,
                    label = { Text("Region") },
                    placeholder = { Text("eastus") },
                    keyboardOptions = KeyboardOptions(autoCorrectEnabled = false,
                        imeAction= ImeAction.Done),
                    singleLine = true)

                // Bounded from 5 to 60 seconds; the label shows the value read from the same
                // cacheSize key, truncated by toInt, so 15.7 displays as 15.
                FormSliderRow(
                    title = stringResource(R.string.cachesize),
                    min = 5.0, max = 60.0,
                    dataStoreKey = PreferenceKeys.cacheSize, defaultValue = 15.0,
                    disabled = isLocked.value,
                    valueLabel = { "${duration.value.toInt()} $seconds_label" },
                    onValueCommitted = { } )

                // Like the slider, the switch is greyed out while the form is locked.
                FormSwitchRow(
                    title = stringResource(R.string.failoverapple),
                    preferenceKey = PreferenceKeys.failoverApple,
                    defaultValue = true,
                    disabled = isLocked.value)

                // The Test button appears only when the selected engine preference equals this
                // exact identifier; a null or any other value hides it.
                if (tt.value == "com.labsii.cloud.azure") {
                    // Uses the context and scope captured from composition because onClick runs
                    // outside a composable scope.
                    FilledTonalButton(onClick = {
                        AnimatedVisibilityScaleUpdate(
                            coroutineScope, ctx)
                    },
                        modifier = Modifier.padding(end = 12.dp),
                        enabled = !isLocked.value,
                        shape = RoundedCornerShape(20.dp))
                    {
                        Text("Test")
                    }
                }
            }

            // The spinner shares the outer Box with the form, so it is drawn over the form's
            // top-start corner while isLocked is true.
            AnimatedVisibilityFade(
                isLocked.value
            ) {
                CircularProgressIndicator()
            }

            // Placed last in the Box so any alert from the view model draws above the form and
            // spinner.
            SCAlert(model)
        }// Box2
    } //Box1
}

/**
 * Receives the same state holders as the screen and writes back through them; as shown, it only
 * resets isBusy to false.
 */
private fun loadSavedCredentials(
    tt: State<String?>,
    ctx: Context,
    isBusy: MutableState<Boolean>,
    azureRegion: MutableState<String>,
    azureEndpoint: MutableState<String>,
    azureSecretKey: MutableState<String>,
    azureKey: MutableState<String>) {

    isBusy.value = false
}
