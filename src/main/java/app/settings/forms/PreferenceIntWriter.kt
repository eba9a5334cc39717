/*
 * Writes a fixed Int under a preference key. invoke gets the DataStore for the context and runs
 * SetIntPreferenceCoroutine on it.
 */
package app.settings.forms

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import app.settings.SetIntPreferenceCoroutine
import com.belnovo.brilatec.DataStoreProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Writes [default] under [key] in the app's preference store on the IO dispatcher. */
class PreferenceIntWriter(
    val key: Preferences.Key<Int>,
    val default: Int,
    val context: Context
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val store: DataStore<Preferences> = DataStoreProvider.getDataStore(context)
        // SetIntPreferenceCoroutine is the withContext block, so the write runs on the IO
        // dispatcher and invoke suspends until it finishes.
        withContext(
            Dispatchers.IO,
            SetIntPreferenceCoroutine(store, key, default)
        )
    }
}
