/*
 * Runs the key test: synthesis of the test request serves as the check. Only if synthesis returns
 * without throwing are the trimmed key and the provider and TTS engine preferences saved, after
 * which CloudCleanupCoroutine runs on the main dispatcher. An exception becomes an alert with its
 * message, while an AbortException passes null to setAlert instead.
 */
package app.activation

import android.content.Context
import androidx.compose.runtime.MutableState
import app.article2.AbortException
import app.playback.jobs.SpeechRequest
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import com.belnovo.brilatec.viewmodels.CloudAPIViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import speech.SpeechEngine
import ui.helpers.AlertState

suspend fun cloudTestCoroutine (engine: SpeechEngine, context: Context, testRequest: SpeechRequest, viewModel: CloudAPIViewModel, inputText: MutableState<String>, sendingState: MutableState<Boolean>) {
    try {
        try {
            // If this throws, nothing below runs, so no credential or preference is written for a
            // key that failed.
            engine.synthesize(context, testRequest)
            val obj = inputText.value.trim()
            AppPrefs.saveCredentials("kjswflasfwsahj", obj, context)
            AppPrefs.saveStringPref(
                PreferenceKeys.cloudProvider, "com.labsii.cloud.openai", context
            )
            // As the Azure key screen does, the engine the key is for becomes the chosen one.
            AppPrefs.saveStringPref(PreferenceKeys.ttsEngine, "com.labsii.cloud.openai", context)
            withContext(Dispatchers.Main, CloudCleanupCoroutine(1, context, null))
        } catch (e: Exception) {
            // Falls back to the text "Error" when the exception has no localized message.
            viewModel.setAlert(
                if (e !is AbortException) AlertState(
                    message = e.localizedMessage ?: "Error"
                ) else null)

        }
    }
    finally {
        // Kept in the outer finally so the flag is reset even when setAlert or something outside
        // the inner catch throws.
        sendingState.value = false
    }
}
