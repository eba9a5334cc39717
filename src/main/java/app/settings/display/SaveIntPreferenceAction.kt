/*
 * Writes an Int to PreferenceKeys.INT_SETTING in the context's DataStore on the IO dispatcher; the
 * caller suspends until the write finishes.
 */
package app.settings.display

import android.content.Context
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.settings.PreferenceKeys
import app.settings.SetIntPreferenceCoroutine

suspend fun SaveIntPreferenceAction(value: Int, context: Context) {
    val dataStore = DataStoreProvider.getDataStore(context)
    withContext(Dispatchers.IO) { SetIntPreferenceCoroutine(dataStore, PreferenceKeys.INT_SETTING, value) }
}
