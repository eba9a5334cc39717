package app.activation

import android.content.Context
import androidx.datastore.preferences.core.edit
import app.settings.PreferenceKeys
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Stores [value] under [PreferenceKeys.activationValue] in the app's DataStore,
 * writing on the IO dispatcher.
 *
 * @param context Context used to obtain the DataStore.
 * @param value The string to store.
 */
@Suppress("unused")
suspend fun savePreference(context: Context, value: String) {
    // The DataStore is fetched before switching dispatchers, so only the edit itself runs on the
    // IO dispatcher.
    val dataStore = DataStoreProvider.dataStore(context = context)
    withContext(Dispatchers.IO) {
        // An empty value is stored as is, not removed.
        dataStore.edit { it[PreferenceKeys.activationValue] = value }
    }
}
