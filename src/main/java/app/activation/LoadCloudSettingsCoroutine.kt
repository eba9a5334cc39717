/*
 * Prepares the cloud settings state. It first flags whether the current provider equals the one id
 * it checks, and then reads the stored credentials. If none are stored, it writes the network
 * provider id to the provider preference on the IO dispatcher. If a key is stored, it copies the
 * key into both the key state and its display state.
 */
package app.activation

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.settings.AppPrefs
import app.settings.PreferenceKeys
import app.settings.SetIntPreferenceCoroutine
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadCloudSettingsCoroutine (providerState: State<String>, context: Context, isOpenAiSelected: MutableState<Boolean>, apiKeyState: MutableState<String>, apiKeyDisplay: MutableState<String>) {
    // Set before the credential read, so it reflects the provider passed in even when the fallback
    // below rewrites the stored preference.
    isOpenAiSelected.value = providerState.value == "com.labsii.cloud.openai"
    val dataStoreProvider = DataStoreProvider.dataStore(context)
    val obj = AppPrefs.readCredentials("kjswflasfwsahj", dataStoreProvider)
    // A stored key that is only whitespace counts as missing.
    if (obj == null || obj.isBlank()) {
        // Without a stored key, fall back to the Google network provider
        val preferenceKey = PreferenceKeys.cloudProvider
        val dataStore = DataStoreProvider.dataStore(context)
        withContext(
            Dispatchers.IO, SetIntPreferenceCoroutine(dataStore, preferenceKey, "com.google.android.tts.network", null)
        )
    } else {
        apiKeyState.value = obj
        // The display starts as the same stored value as the key state.
        apiKeyDisplay.value = apiKeyState.value
    }
}
