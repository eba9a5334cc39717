/*
 * Activates a cloud speech engine from user-entered credentials. It configures a fresh EngineHost
 * with the trimmed key and deployment name and runs the given speech request through it. Only if
 * both steps succeed does it save the credentials and engine choice, notify the view model, and
 * refresh the context on the main thread. An AbortException clears the alert by passing null, and
 * any other exception becomes an alert. The loading flag is reset whatever the outcome.
 */
package app.activation

import android.content.Context
import androidx.compose.runtime.MutableState
import app.article2.AbortException
import app.playback.jobs.SpeechRequest
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.speech.EngineHost
import app.util.ContextUtils
import com.belnovo.brilatec.viewmodels.CloudAPIViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.helpers.AlertState

suspend fun engineActivationCoroutine(
    context: Context,
    engine: SpeechRequest,
    viewModel: CloudAPIViewModel,
    keyState: MutableState<String>,
    nameState: MutableState<String>,
    loadingState: MutableState<Boolean>
) {
    try {
        val provider = EngineHost()
        val apiKey = keyState.value.trim()
        val deploymentName = nameState.value.trim()

        // Configure & load the engine
        provider.configure(context, apiKey, deploymentName)
        // If configure or speak throws, the saves below are skipped, so credentials that fail here
        // are never stored.
        provider.speak(context, engine)

        // Save credentials
        AppPrefs.saveCredentials("kfjahfuiewhfha", keyState.value.trim(), context)
        AppPrefs.saveStringPref(PreferenceKeys.deploymentName, nameState.value.trim(), context)
        AppPrefs.saveStringPref(PreferenceKeys.ttsEngine, "com.labsii.cloud.azure", context)

        // Notify activation
        viewModel.engineActivated()

        // Refresh on the main thread
        withContext(Dispatchers.Main) {
            ContextUtils.refresh(context)
        }

    } catch (e: Exception) {
        val alertState = if (e !is AbortException) {
            AlertState(message = e.localizedMessage ?: "Error")
        } else {
            null
        }
        viewModel.setAlert(alertState)
    } finally {
        // Sits in finally, so the loading indicator is cleared after success, an alert, or an
        // abort alike.
        loadingState.value = false
    }
}
