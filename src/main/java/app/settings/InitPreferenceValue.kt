/*
 * Runs as a suspend action: it gets the data store, calls AppPrefs.writeIntPref with the key and
 * 0, then writes the returned value back under the same key with SetIntPreferenceBlock inside
 * edit.
 */
package app.settings

import android.content.Context
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import com.belnovo.brilatec.DataStoreProvider
import java.io.IOException

class InitPreferenceValue(
    private val context: Context,
    private val key: Preferences.Key<Int>
) : suspend () -> Unit {
    override suspend fun invoke() {
        try {
            val dataStore = DataStoreProvider.getDataStore(context)
            val store = DataStoreProvider.getDataStore(context)
            val readValue = AppPrefs.writeIntPref(key, 0, store)
            // The value returned by writeIntPref is converted with toInt before it is stored.
            dataStore.edit(SetIntPreferenceBlock(key, readValue.toInt(), null) as suspend (MutablePreferences) -> Unit)
        } catch (e: IOException) {
            // Only an IOException is caught and printed here; any other exception reaches the
            // caller.
            e.printStackTrace()
        }
    }
}
