/*
 * Writes the current value of a Compose double state to the DataStore under the given key straight
 * away, with no delay and no callback.
 */
package app.settings.forms

import android.content.Context
import androidx.compose.runtime.MutableDoubleState
import androidx.datastore.preferences.core.Preferences
import app.settings.AppPrefs
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DoublePreferenceSaver(
    private val key: Preferences.Key<Double>,
    private val context: Context,
    private val state: MutableDoubleState
) {
    suspend fun run() {
        // The value is read before switching to the IO dispatcher, so the write stores the value
        // as it was when run() was called.
        val currentValue = state.doubleValue
        val appPrefs = DataStoreProvider.dataStore(context)
        withContext(Dispatchers.IO) {
            AppPrefs.savePref(appPrefs, key, currentValue)
        }
    }
}
