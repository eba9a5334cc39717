/*
 * Waits 300 ms, then hands the current value of a shared Compose double state to an optional
 * callback and writes it to the DataStore under the given key on the IO dispatcher.
 */
package app.settings.forms

import android.content.Context
import androidx.compose.runtime.MutableDoubleState
import androidx.datastore.preferences.core.Preferences
import app.settings.AppPrefs
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DelayedDoublePreferenceSaver(
    private val callback: ((Double) -> Unit)?,
    private val key: Preferences.Key<Double>,
    private val context: Context,
    private val state: MutableDoubleState
) {
    /**
     * If the calling coroutine is cancelled during the delay, neither the callback nor the save
     * happens.
     */
    suspend fun run() {
        // Debounce before notifying and persisting
        delay(300)
        // A null callback is skipped, but the save below still runs.
        callback?.invoke(state.doubleValue)
        val currentValue = state.doubleValue
        val store = DataStoreProvider.dataStore(context)
        withContext(Dispatchers.IO) {
            AppPrefs.savePref(store, key, currentValue)
        }
    }
}
