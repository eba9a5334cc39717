/*
 * Reads a stored double preference into a Compose state, replacing any stored value outside the
 * allowed range with the default.
 */
package app.settings.forms

import android.content.Context
import androidx.compose.runtime.MutableDoubleState
import androidx.datastore.preferences.core.Preferences
import app.settings.AppPrefs
import com.belnovo.brilatec.DataStoreProvider

class DoublePreferenceLoader(
    private val key: Preferences.Key<Double>,
    private val defaultValue: Double,
    private val context: Context,
    private val minValue: Double,
    private val maxValue: Double,
    private val state: MutableDoubleState
) {
    suspend fun run() {
        val storedValue = AppPrefs.readDoublePref(key, defaultValue,DataStoreProvider.dataStore(context))
        // Values outside the allowed range fall back to the default
        val validValue = if (storedValue in minValue..maxValue) storedValue else defaultValue
        // Example: with range 0.5..2.0 and default 1.0, a stored 3.0 becomes 1.0 and a stored 2.0
        // is kept, since the range is inclusive; defaultValue itself is never checked against the
        // range.
        state.doubleValue = validValue
    }
}
