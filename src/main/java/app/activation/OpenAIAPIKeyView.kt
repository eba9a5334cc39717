/*
 * Builds a settings screen where the user enters an API key and adjusts cloud speech options,
 * backed by preference State values and a CloudAPIViewModel. OpenAIAPIKeyView creates the shared
 * MutableState holders once and starts a one-time load through loadCloudSettingsCoroutine. It then
 * passes those same holders to both the top bar and the scrolling content. The key field writes
 * apiKey and inputEmpty, which the top bar's confirmation button reads to decide whether it is
 * enabled, while formBusy disables every input and shows the progress overlay. All click and
 * change handlers share one composition-scoped coroutine scope.
 */
package app.activation

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.e_2
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.SpeechSettings
import app.settings.forms.FormSliderRow
import app.settings.forms.FormSwitchRow
import com.belnovo.brilatec.R
import com.belnovo.brilatec.viewmodels.CloudAPIViewModel
import kotlinx.coroutines.CoroutineScope
import ui.helpers.AnimatedVisibilityFade
import ui.helpers.ConfirmationButton
import ui.helpers.SCAlert

/**
 * Hosts the screen; each remembered state survives recomposition but is reset when the composable
 * leaves the composition, so saved values return only through the launched load.
 */
@Composable
fun OpenAIAPIKeyView(model: CloudAPIViewModel = hiltViewModel()) {
    val scrollState = rememberScrollState()
    val cloud = remember { mutableStateOf(false) }
    val formBusy = remember { mutableStateOf(false) }
    // Starts true and is changed only by the key field's onValueChange; the load routine is not
    // given this flag, so the confirmation button stays disabled until the user edits the key.
    val inputEmpty = remember { mutableStateOf(true) }
    val apiInput = remember { mutableStateOf("") }
    val apiKey = remember { mutableStateOf("") }
    val aCacheSize = stringResource(R.string.seconds)
    // Preference reads return State objects, so the slider label and the base URL field recompose
    // when stored values change; the 15.0 fallback matches the slider's defaultValue below.
    val cacheSize = AppPrefs.getDoublePreference(PreferenceKeys.cacheSize, 15.0)
    val baseURLIn = AppPrefs.getStringPreference(PreferenceKeys.baseUrl)

    // Scope tied to this composition, so coroutines launched through it by the handlers are
    // cancelled when the screen leaves.
    val akStoreContract = rememberCoroutineScope()
    val context = LocalContext.current
    val cloudProviderPref = AppPrefs.getStringPreference(PreferenceKeys.cloudProvider)

    // Keyed on Unit so the load runs once per entry into the composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        loadCloudSettingsCoroutine(
            cloudProviderPref,
            context,
            cloud,
            apiKey,
            apiInput
        )
    }

    Scaffold(topBar = { OpenAIAPIKeyTopBar(akStoreContract, model, cloud, apiInput, apiKey, formBusy,inputEmpty) },
        content = { paddingValues -> openAIKeyContent(
            scrollState, model, cacheSize, aCacheSize, baseURLIn, akStoreContract,
            context, cloudProviderPref, apiKey, formBusy,inputEmpty, paddingValues
        ) })
}

/**
 * Wraps the confirmation action in a centered app bar whose title and navigation icon come from
 * ArticleBuilder.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun OpenAIAPIKeyTopBar(
    akStoreCoroutine: CoroutineScope,
    model: CloudAPIViewModel,
    cloud: MutableState<Boolean>,
    apiInput: MutableState<String>,
    apiKey: MutableState<String>,
    formBusy: MutableState<Boolean>,
    inputEmpty: MutableState<Boolean>
) {
    val context = LocalContext.current
    CenterAlignedTopAppBar(
        title = ArticleBuilder.topBarTitle,
        navigationIcon = ArticleBuilder.navigationIcon,
        actions = {
            OpenAITopActions(
                context,
                akStoreCoroutine,
                model,
                cloud,
                apiInput,
                apiKey,
                formBusy,
                inputEmpty
            )
            })
}

@Composable
private fun OpenAITopActions(
    context: Context,
    akStoreCoroutine: CoroutineScope,
    model: CloudAPIViewModel,
    cloud: MutableState<Boolean>,
    apiInput: MutableState<String>,
    apiKey: MutableState<String>,
    formBusy: MutableState<Boolean>,
    inputEmpty: MutableState<Boolean>
) {
    val sControl = stringResource(R.string.Save_Content)
    // Cached per context, scope and model; the MutableState arguments are remembered holders whose
    // identity never changes here, so the cached handler still reads their latest values.
    val cloudAPIConfirmClickHandler = remember(context, akStoreCoroutine, model) {
        CloudTestClickAction(
            context,
            akStoreCoroutine,
            cloud,
            apiInput,
            apiKey,
            formBusy,
            model
        )
    }
    // Enabled only while nothing is busy and the trimmed key is non-empty, so typing only spaces
    // such as "  " leaves it disabled.
    ConfirmationButton(sControl, cloudAPIConfirmClickHandler, enabled = (!formBusy.value && !inputEmpty.value))
}

/**
 * Lays out the key field, cache slider, failover switch, base URL field and an optional
 * provider-specific button, all disabled while formBusy is true.
 */
@Composable
private fun openAIKeyContent(
    scrollState: ScrollState,
    model: CloudAPIViewModel,
    cacheSize: State<Double>,
    aCacheSize: String,
    baseURLIn: State<String>,
    akStoreCoroutine: CoroutineScope,
    context: Context,
    cloudProviderPref: State<String>,
    apiKey: MutableState<String>,
    formBusy: MutableState<Boolean>,
    inputEmpty: MutableState<Boolean>,
    paddingValues: PaddingValues
) {
    // imePadding is applied before verticalScroll so the scrolling viewport shrinks above the
    // keyboard and lower fields can still be scrolled into view.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)
            .imePadding()
            .verticalScroll(scrollState)
    ) {
        Box(
            modifier = Modifier.padding(24.dp)
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    stringResource(R.string.openaicognitive),
                    modifier = Modifier.padding(bottom = 4.dp)
                )
                OutlinedTextField(
                    value = apiKey.value,
                    onValueChange = remember { { v: String -> apiKey.value = v; inputEmpty.value = v.trim().isEmpty() } },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !(formBusy.value),
                    visualTransformation = PasswordVisualTransformation(),
                    label = ArticleBuilder.apiKeyLabel
                )
                // Slider bounded to 5.0 through 60.0, using the same preference key and default as
                // cacheSize above, so its label tracks the stored value.
                FormSliderRow(
                    stringResource(R.string.cachesize),
                    5.0,
                    60.0,
                    valueLabel = remember(cacheSize, aCacheSize) { CacheSizeChangeHandler(cacheSize, aCacheSize, 2) },
                    onValueCommitted = remember { { v: Double -> SpeechSettings.sharedSliderValue = v } },
                    dataStoreKey = PreferenceKeys.cacheSize,
                    defaultValue = 15.0,
                    disabled = formBusy.value
                )
                FormSwitchRow(
                    stringResource(R.string.failoverapple),
                    PreferenceKeys.failoverApple,
                    defaultValue = true,
                    disabled = formBusy.value
                )
                // Shows the stored base URL with no local text state, so the displayed text
                // changes only when the baseURLIn preference State changes after
                // SettingChangeHandler runs.
                OutlinedTextField(
                    value = baseURLIn.value,
                    onValueChange = remember(akStoreCoroutine, context) {
                        SettingChangeHandler(scope = akStoreCoroutine, context, 0)
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !(formBusy.value),
                    label = ArticleBuilder.baseUrlLabel
                )
                // The extra button appears only when the stored cloud provider preference equals
                // this exact identifier; any other value hides it.
                if (cloudProviderPref.value == "com.labsii.cloud.openai"){
                    FilledTonalButton(
                        onClick = remember(akStoreCoroutine, context, model) {
                            e_2(akStoreCoroutine, context, model, 5)
                        },
                        modifier = Modifier.padding(end = 12.dp),
                        enabled = !(formBusy.value),
                        shape = RoundedCornerShape(20.dp),
                        content = ArticleBuilder.tonalButtonContent,
                    )
                }
                }
                // Placed after the Column inside the same Box, so the progress wheel draws over
                // the form while formBusy is true.
                AnimatedVisibilityFade(visible = formBusy.value, content = ArticleBuilder.progressWheel)
                // Receives the view model, so any alert it shows is driven by that model's state
                // rather than by this screen's local flags.
                SCAlert(model)
            }
        }
    }
