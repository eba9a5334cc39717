/*
 * Writes a Boolean preference to the DataStore from DataStoreProvider on the IO dispatcher, then
 * reports the new value to the optional onChange.
 */
package app.settings.forms

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import app.settings.SetIntPreferenceCoroutine
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun SwitchPreferenceWriter(
    key: Preferences.Key<Boolean>,
    value: Boolean,
    context: Context,
    onChange: ((Boolean) -> Unit)?
) {
    val dataStore = DataStoreProvider.getDataStore(context)
    withContext(Dispatchers.IO, SetIntPreferenceCoroutine(dataStore, key, value))
    // Runs only after the write returns, and back on the caller's dispatcher, not on IO.
    onChange?.invoke(value)
}
