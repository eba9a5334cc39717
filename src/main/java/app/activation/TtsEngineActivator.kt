package app.activation

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.util.ContextUtils
import com.belnovo.brilatec.viewmodels.CloudAPIViewModel

/**
 * Selects the `com.google.android.tts.network` engine package, stores the
 * credentials, clears [PreferenceKeys.activationValue] and then reports the
 * activation to [model].
 *
 * @param context Application Context.
 * @param model The [CloudAPIViewModel] that is told about the activation.
 */
suspend fun activateTtsEngine(context: Context, model: CloudAPIViewModel) {
    AppPrefs.saveActivationPreference(
        PreferenceKeys.ttsEnginePackage,
        "com.google.android.tts.network",
        context
    )
    AppPrefs.instance.saveCredentials("kjswflasfwsahj", "", context)
    // The activation value is cleared only after the engine package and credentials are stored, so
    // a failure in those calls leaves it set.
    AppPrefs.saveActivationPreference(PreferenceKeys.activationValue, "", context)
    // The model is told before observers are notified, so listeners see the activated state.
    model.engineActivated()
    ContextUtils.notifyChanged(context)
}
