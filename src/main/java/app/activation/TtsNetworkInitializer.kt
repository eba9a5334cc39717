/*
 * Switches text-to-speech back to a fixed network engine. It stores that engine id, blanks the
 * saved key and the deployment name, and then refreshes the context.
 */
package app.activation

import android.content.Context
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.SetIntPreferenceCoroutine
import app.util.ContextUtils
import com.belnovo.brilatec.DataStoreProvider

suspend fun ttsNetworkInitializer(context: Context) {
    // Save provider
    AppPrefs.saveStringPref(PreferenceKeys.ttsEngine, "com.google.android.tts.network", context)
    // Clear saved key
    AppPrefs.saveCredentials("kfjahfuiewhfha", "", context)
    // Clear deployment name
    SetIntPreferenceCoroutine(DataStoreProvider.dataStore(context), PreferenceKeys.deploymentName, "")
    ContextUtils.refresh(context)
}
