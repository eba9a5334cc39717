/*
 * Stores an int under PreferenceKeys.z0 in the app's DataStore, running the write on
 * Dispatchers.IO; callers suspend until SetIntPreferenceCoroutine returns.
 */
package app.settings.display

import android.content.Context

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import app.settings.PreferenceKeys
import app.settings.SetIntPreferenceCoroutine
import com.belnovo.brilatec.DataStoreProvider

suspend fun saveIntPreferenceCoroutine(enumValue: Int, context: Context) {
    // The key is fixed, and enumValue is stored exactly as given, without a range check.
    val key = PreferenceKeys.z0

    val dataStore = DataStoreProvider.getDataStore(context)

    withContext(Dispatchers.IO) {
        SetIntPreferenceCoroutine(
            dataStore,
            key,
            enumValue
        )
    }
}
